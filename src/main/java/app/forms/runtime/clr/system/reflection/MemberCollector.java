/*
 * Gathers the fields and methods of owner.targetClass by walking its superclass chain, plus the
 * target's own declared constructors. collect must run before the constructors, fields and methods
 * arrays are read; until then they are null.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.runtime.internal.toolkit.base.lang.PrimitiveBoxes;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

final class MemberCollector {

	final ClassIntrospector owner;
	Constructor[] constructors;
	Field[] fields;
	Method[] methods;
	
	private MemberCollector(ClassIntrospector owner) {
		this.owner = owner;
	}

	MemberCollector(ClassIntrospector owner, byte marker) {
		this(owner);
	}
	
	private void collectMembers(Class driveClass, 
			ResizableList<Field> fldList, 
			ResizableList<Method> mthList) {
		Method rMth = null;
		// Superclasses are visited first, stopping below Object, so subclass members are added
		// later and can replace inherited ones; the members of Object itself are never collected.
		if (driveClass.getSuperclass() != null && driveClass.getSuperclass() != Object.class) {
			collectMembers(driveClass.getSuperclass(), fldList, mthList);
		}
		Field[] flds = driveClass.getDeclaredFields();
		for (Field fld : flds) {
			// Private members are kept only when the target class itself declares them.
			if (driveClass.equals(owner.targetClass) || !Modifier.isPrivate(fld.getModifiers())) {
				fldList.add(fld);
			}
		}
		Method[] mthds = driveClass.getDeclaredMethods();
		for (Method mth : mthds) {
			if (!Modifier.isPrivate(mth.getModifiers()) || driveClass.equals(owner.targetClass)) {
				// Bridge methods are skipped. For example, if A declares run() and its subclass B
				// overrides it, A.run is collected first and then removed when B.run is added.
				if (!mth.isBridge()) {
					// a method with the same signature collected from a superclass is replaced by this one
					boolean hasRMont = false;
					Iterator iterator = mthList.iterator();
					while (iterator.hasNext()) {
						Method r = (Method) iterator.next();
						if (r.getName().equals(mth.getName()) ?
								PrimitiveBoxes.matchesParameters(r, mth.getParameterTypes()) :
								false) {
							rMth = r;
							hasRMont = true;
							break;
						}
					}
					// Only the first match is removed; if removal fails, that is treated as a
					// broken internal state.
					if (hasRMont && !mthList.removeItem(rMth)) {
						throw new IllegalStateException();
					}
					mthList.add(mth);
				}
			}
		}
	}
	
	final void collect() {
		ResizableList<Field> fldList = new ResizableList<Field>();
		ResizableList<Method> mthList = new ResizableList<Method>();
		collectMembers(owner.targetClass, fldList, mthList);
		fields  = fldList.toArray(new Field[0]);
		constructors = owner.targetClass.getDeclaredConstructors();
		methods = mthList.toArray(new Method[0]);
	}

}
