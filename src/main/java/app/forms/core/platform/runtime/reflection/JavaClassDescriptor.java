/*
 * Adapts a java.lang.Class to the TypeWrapper reflection model, with a primitive class standing in
 * as its wrapper for modifier, member and annotation queries. The constructor packs kind and
 * visibility into one flag word, and member queries go through a MemberFinder built on first use.
 * Each find* helper follows the same path: parseMemberName normalises the name (lower case,
 * trailing-* wildcard), the cache is queried by name type, and candidates are kept only if they
 * pass the bindingAttr^2 bit filter and the parameter and prefix checks. Public entry points such
 * as defineMemberImpl, getConstructorImpl, getFieldByName and findNestedType then narrow the
 * results, throwing AmbiguousMatchException when they cannot pick one.
 */
package app.forms.core.platform.runtime.reflection;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.internal.platform.compat.system.reflection.AmbiguousMatchException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.engine.core.base.util.PrimitiveWrappers;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.Transient;
import app.forms.imaging.core.Annotation2;
import app.forms.core.collections.ResizableList;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;

@Annotation2
class JavaClassDescriptor extends TypeWrapper{
	    /**
	     * Derives all state once: _javaClass keeps the class as given for names, and resolvedClass
	     * swaps a primitive for its wrapper. Visibility codes 1 to 5 sit in the low bits and can't
	     * collide with the interface (32), abstract (0x80) and final (0x100) bits. Example: int
	     * resolves to Integer, a public final top-level class, so the flags come to 0x100|1 =
	     * 0x101 and outerClass is null.
	     */
	    public JavaClassDescriptor(Class javaClass){
	_javaClass=javaClass;
	resolvedClass=((javaClass.isPrimitive()?(PrimitiveWrappers.getWrapperClass(javaClass)):(javaClass)));
	// For a primitive, getResolvedType reports the descriptor Conversions gives for the wrapper
	// instead of this object.
	_primitiveSelf=((javaClass.isPrimitive()?(Conversions.getTypeInfo(resolvedClass)):(this)));
	int flags=0;
	int jmodifiers=resolvedClass.getModifiers();
	if(resolvedClass.isInterface()){
	flags=32;
	}//end if
	// Java marks interfaces abstract too, so the abstract bit is set for classes only.
	if(Modifier.isAbstract(jmodifiers)&&!resolvedClass.isInterface()){
	flags|=0x80;
	}//end if
	if(Modifier.isFinal(jmodifiers)){
	flags|=0x100;
	}//end if
	// Only nested classes get codes 2 to 5; a non-public top-level class keeps visibility 0.
	if(resolvedClass.getDeclaringClass()!=null){
	if(Modifier.isPublic(jmodifiers)){flags|=2;}
	else if(Modifier.isPrivate(jmodifiers)){flags|=3;}
	else if(Modifier.isProtected(jmodifiers)){flags|=4;}
	else{flags|=5;}
	}else{
	if(Modifier.isPublic(jmodifiers)){flags|=1;}
	}
	_modifierFlags=flags;
	// Read from the original class; a primitive has no declaring class, so this is null for it.
	outerClass=((javaClass.getDeclaringClass()!=null?(Conversions.getTypeInfo(javaClass.getDeclaringClass())):null));
	}
			   
	    /**
	     * Null until getMemberCache first runs; every member lookup below reads through it.
	     */
	    @Transient
private MemberFinder memberCache;

			/**
	 * 获取MemberFinder的缓存类
	 */
	private MemberFinder getMemberCache(){
	// Later calls reuse the same finder, which is built over resolvedClass, so a primitive's
	// members are its wrapper's.
	if(memberCache==null)memberCache=new MemberFinder(resolvedClass);
	return memberCache;
	}		
	/**
	 * The class as passed in, possibly primitive; toJavaClass, getName, getFullName and
	 * getNamespace read it.
	 */
	private final Class _javaClass;
/**
 * 获取基类，没有父类时为null。
 */

		@Override 
	public TypeWrapper getBaseType()
	{
	// Uses the resolved class, so int reports Integer's superclass Number; Object and interfaces
	// give null.
	return resolvedClass.getSuperclass()!=null?Conversions.getTypeInfo(resolvedClass.getSuperclass()):null;
	}
		/**
		 * Returns outerClass, the same value as getDeclaringClass; matchesNestedFilter compares
		 * the two.
		 */
		@Override 
	public TypeWrapper getTypeDefinition(){return getDeclaringClass();}
			   
	@Override
		public TypeWrapper[] getInterfaces(){
	// Name type 0 with a null name is the pair parseMemberName produces for an absent name; the
	// loop only copies into the array type the override must return.
	ResizableList<JavaClassDescriptor> result=getMemberCache().findInterfaces(0,null);
	int size=result.size();
	TypeWrapper[]ret=new TypeWrapper[size];
	for (int i = 0; i < size; i++) {
				ret[i]=result.get(i);
	}//end for
	return ret;
	}
	
		@Override 
	public String getName(){
	// Simple name of the original class, so an int descriptor answers "int", not "Integer".
	return toJavaClass().getSimpleName();	
	}
	@Override
		protected final boolean checkValueType()
	{
	// Arrays and ArrayBase subclasses are the only value types here.
	return resolvedClass .isArray()||ArrayBase.class.isAssignableFrom(resolvedClass);
	}
		@Override 
	public Object[] getCustomAnnotations
		(TypeWrapper attributeType,boolean inherit)
	{
	   if(attributeType == null) {
               throw new ArgumentNullException("attributeType");
		   }//end if
	 // castNullable gives null when the resolved type isn't a JavaClassDescriptor, which is
	 // reported as a bad argument rather than a null one.
	 final JavaClassDescriptor javaClassDiscriptor=Conversions.castNullable(attributeType.getResolvedType(),JavaClassDescriptor.class);
	 if(javaClassDiscriptor==null) {
                throw new ArgumentException("Argument must be a Type", "attributeType");
            }//end if

	return MemberFinder.getTypeAnnotations(this, javaClassDiscriptor, inherit);
	}
	

	    @Override
	protected final boolean isGenericImpl()
	{
   // Looks at resolvedClass, so an int descriptor gives the same answer as an Integer one.
   return PrimitiveWrappers.getPrimitiveClass(resolvedClass) != null;
	}

	@Override
	public ExecutableSignature[] getDeclaredMethods(int bindingAttr){
	// Kind 3 skips the kind test in matchesParameters and null args skip the parameter test, so
	// only the binding filter applies.
	return findFunctions(null, bindingAttr, 3, null, false);
	}
				   
			   private ExecutableSignature[] findFunctions
		(String name,int bindingAttr,int kind,TypeWrapper[] args,boolean matchName)
	{
	String[]adjustedName=new String[]{name};
	boolean[]wildcard=new boolean[1];
	boolean[]ignoreCase=new boolean[1];
	int[]nameType=new int[1];
	parseMemberName(bindingAttr,adjustedName,matchName,    wildcard,    ignoreCase,    nameType);
	   name=adjustedName[0];
	// From here matchName means a trailing * was stripped; an exact name is filtered by the cache
	// lookup through nameType and never rechecked in the loop.
	matchName=wildcard[0];
	   
	ResizableList<ExecutableSignature>result=
		new ResizableList<ExecutableSignature>();
	ResizableList<ReflectedMethod>candidates=
			getMemberCache().findMethods(nameType[0],name);
	// Example: a public instance member with index 16|4 = 20 passes bindingAttr 20 (mask 22) and
	// bindingAttr 22 (mask 20); one with index 22 passes the first but not the second, because bit
	// 2 in bindingAttr removes bit 2 from the mask.
	int iterBindingAttr=bindingAttr^2;
	for (int i = 0,ln=candidates.size(); i < ln; i++) {
			ReflectedMethod method=candidates.get(i);
			int idef=method.index;
			// Every bit of the member's index must be present in the mask.
			if((idef&iterBindingAttr)!=idef)continue;

			if(!matchesParameters
			(method,iterBindingAttr,kind,args))continue;


			if(matchName&&!matchesName(method,name,ignoreCase[0]))
			continue;

			result.add(method);
	}//end for
	return (result.toArray(new ExecutableSignature[0]));
	}//end



	private ColorSpace2[] findPropertyAccessors
		(String name,int bindingAttr,TypeWrapper[] args,boolean matchName)
	{
	String[]adjustedName=new String[]{name};
	boolean[]wildcard=new boolean[1];
	boolean[]ignoreCase=new boolean[1];
	int[]nameType=new int[1];
	parseMemberName(bindingAttr,adjustedName,matchName,    wildcard,    ignoreCase,    nameType);
	   name=adjustedName[0];
	matchName=wildcard[0];
	   
	ResizableList<ColorSpace2>result=
		new ResizableList<ColorSpace2>();
	ResizableList<PropertyAccessor> candidates=
			getMemberCache().findResolvedMethods(nameType[0],name);
	int iterBindingAttr=bindingAttr^2;
				
	for (int i = 0,ln=candidates.size(); i < ln; i++) {
			PropertyAccessor prop=candidates.get(i);
			// Accessors skip matchesParameters: only the binding filter, the wildcard name test
			// and an exact parameter count apply, and null args accept any count.
			int idef=prop.getIndex();
			if((idef&iterBindingAttr)!=idef)continue;
			if(matchName&&!matchesName(prop,name,ignoreCase[0]))
			continue;
			
			//判断参数计数
			if(args!=null&&prop.getParameters().length!=args.length)
			continue;


			result.add(prop);
	}//end for
	return (result.toArray(new ColorSpace2[0]));
	}//end



	/**
	 * Fields need no parameter test; getEvents and getEventsByName reach fields through here.
	 */
	private FieldInfo[] findProperties
		(String name,int bindingAttr,boolean matchName)
	{
	String[]adjustedName=new String[]{name};
	boolean[]wildcard=new boolean[1];
	boolean[]ignoreCase=new boolean[1];
	int[]nameType=new int[1];
	parseMemberName(bindingAttr,adjustedName,matchName,    wildcard,    ignoreCase,    nameType);
	   name=adjustedName[0];
	matchName=wildcard[0];
	   
	ResizableList<FieldInfo>result=
		new ResizableList<FieldInfo>();
	ResizableList<FieldAccessor> candidates=
			getMemberCache().findFields(nameType[0],name);
	int iterBindingAttr=bindingAttr^2;
	for (int i = 0,ln=candidates.size(); i < ln; i++) {
			FieldAccessor field=candidates.get(i);
			int idef=field.getIndex();
			if((idef&iterBindingAttr)!=idef)continue;
			if(matchName&&!matchesName(field,name,ignoreCase[0]))
			continue;

			result.add(field);
	}//end for
	return (result.toArray(new FieldInfo[0]));
	}	

	/**
	 * Builds the index bits the binding filters test. Examples: public, not declared-only,
	 * instance gives 16|4 = 20; non-public declared-only static gives 32|2|0x48 = 0x6A.
	 */
	static int computeBindingFlags(boolean isPublic,boolean declaredOnly,boolean isStatic){
	int flags;
	if(isPublic){
	flags=16;
	}else{
	flags=32;
	}
	if(declaredOnly){
	int declaredFlags=flags|2;
	if(isStatic){
	return declaredFlags|0x48;
	}
	return declaredFlags|4;
	}
	if(isStatic){
	return flags|8;
	}
	return flags|4;
	}

	private ExecutableMember[] findConstructors
		(String name,int bindingAttr,int kind,TypeWrapper[] args,boolean matchName)
	{
	String[]adjustedName=new String[]{name};
	boolean[]wildcard=new boolean[1];
	boolean[]ignoreCase=new boolean[1];
	int[]nameType=new int[1];
	parseMemberName(bindingAttr,adjustedName,matchName,    wildcard,    ignoreCase,    nameType);
	   name=adjustedName[0];
	matchName=wildcard[0];
	   
	ResizableList<ExecutableMember>result=new ResizableList<ExecutableMember>();
	// Candidates are found by name the same way as in the other finders.
	ResizableList<AbstractElement>candidates=
			getMemberCache().findConstructors(nameType[0],name);

	int iterBindingAttr=bindingAttr^2;
	for (int i = 0,ln=candidates.size(); i < ln; i++) {
			AbstractElement ctor=candidates.get(i);
			int idef=ctor.getIndex();
			if((idef&iterBindingAttr) != idef)continue;

			//构造函数固定按种类3匹配参数
			if(!matchesParameters
			(ctor, iterBindingAttr, 3,   args))continue;

			if((matchName&&!matchesName(ctor,name,ignoreCase[0])))
			continue;

			result.add(ctor);
	}//end for
	return (result.toArray(new ExecutableMember[0]));
	}



	
	 private AuthParams[] findInnerTypes
		(String name,int bindingAttr,boolean matchName)
	{
	String[]adjustedName=new String[]{name};
	boolean[]wildcard=new boolean[1];
	boolean[]ignoreCase=new boolean[1];
	parseMemberName(bindingAttr,adjustedName,matchName,    wildcard,    ignoreCase,    new int[]{0});
	   name=adjustedName[0];
	matchName=wildcard[0];
	   
	ResizableList<AuthParams>result=
		new ResizableList<AuthParams>();
	
	getMemberCache();
	//候选列表始终为空，因此结果也为空
	ResizableList<DocumentCatalog> candidates=
			new ResizableList<DocumentCatalog>();
				
	int iterBindingAttr=bindingAttr^2;
	for (int i = 0,ln=candidates.size(); i < ln; i++) {
			DocumentCatalog field=candidates.get(i);
			int idef=field.getIndex();
			if((idef&iterBindingAttr) != idef)continue;

			
			if(matchName&&!matchesName(field,name,ignoreCase[0]))
			continue;

			result.add(field);
	}//end for
	return (result.toArray(new AuthParams[0]));
		}

	 private TypeWrapper[] findNestedClasses
		(String name,int bindingAttr,boolean matchName)
	{
	 final String[] simpleName=new String[]{""};
	 final String[] namespace=new String[]{""};
	 final boolean[] wildcard=new boolean[1];
	 final boolean[] ignoreCase=new boolean[1];
	 final int[] nameType=new int[1];
	 // Bit 8 is cleared, so the mask passed to parseMemberName and matchesNestedFilter never
	 // carries it.
	 int filterBindingAttr=bindingAttr&~8;
	 // A qualified name is split so that its prefix can be compared with each candidate's
	 // getNamespace value in matchesNestedFilter.
	 splitQualifiedName(name, simpleName,namespace);

	
	// Example: "pkg.Inner*" with bit 1 set splits into namespace "pkg" and "Inner*", which becomes
	// "inner" with wildcard true and nameType 0; the namespace keeps its case.
	parseMemberName(filterBindingAttr,simpleName,matchName,    wildcard,    ignoreCase,    nameType);
	 name=simpleName[0];
	 matchName=wildcard[0];
	 
	 ResizableList<TypeWrapper>result=
		new ResizableList<TypeWrapper>();
	ResizableList<JavaClassDescriptor> candidates=
			getMemberCache().findNestedClasses(nameType[0],name);
	
	for (int i = 0,ln=candidates.size(); i < ln; i++) {
			JavaClassDescriptor ti=candidates.get(i);
			if(!matchesNestedFilter(ti,filterBindingAttr,name,matchName,namespace[0]))continue;
			result.add(ti);
	}//end for
	return (result.toArray(new TypeWrapper[0]));
		
	}
	 
	/**
	 * parseMemberName has already lowered the pattern when bit 1 was set, so only the member name
	 * is lowered here; both branches then make the same startsWithComparison call.
	 */
	private static boolean matchesName(ReflectElement member,String name,boolean ignoreCase){
	String memberName=member.getName();
	if(ignoreCase){
	memberName=StringUtils2.toLowerWithCulture(memberName, CharsetUtil.getInvariantCulture());
	if(!StringUtils2.startsWithComparison(memberName, name, (short)4))
	return false;
	}else if(!StringUtils2.startsWithComparison(memberName, name, (short)4))return false;
	return true;
	}
					/**
	 * 将完全限定的类名拆分成类名和其前面的部分。
	 * @param fullyQualifiedName A string that contains a class name.
	 * @param name The class name written in <paramref name="fullyQualifiedName"/>.
	 * @param extension The part of <paramref name="fullyQualifiedName"/> before the last dot, or null
	 */
		private static void splitQualifiedName(String fullyQualifiedName,String[]name,String[]extension){
	name[0]=null;
	extension[0]=null;
	if(fullyQualifiedName!=null){
	// A null input leaves both outputs null; a name without a dot fills only name and leaves
	// extension null.
	int i=StringUtils2.lastIndexOfString(fullyQualifiedName,".",(short)4);
	if(i==-1){
	//包含非限定名称
	name[0]=fullyQualifiedName;
	}else {
	extension[0]=StringUtils2.substringRange(fullyQualifiedName,0,i);
	// Example: "a.b.Inner" has its last dot at 3, so extension is "a.b" and nameLength is 9 - 3 -
	// 1 = 5, giving "Inner" from offset 4.
	int nameLength=fullyQualifiedName.length()-extension[0].length()-1;
	// A trailing dot, as in "a.b.", leaves an empty class name.
	if(nameLength==0){
	name[0]="";
	}else {
	name[0]=StringUtils2.substringRange(fullyQualifiedName,i+1,nameLength);
	}
	}
	}
	}
 /**
 * 获取当前{@link TypeWrapper}表示的数组中的元素的类型，
 *如果当前{@link TypeWrapper}不是数组，则为Null。
 */
		@Override
	 public TypeWrapper getGenericDefinition(){
	// For int[][] this is the descriptor of int[].
	return resolvedClass.isArray()?Conversions.getTypeInfo(resolvedClass.getComponentType()):null;
	}//end
		@Override
	 public TypeWrapper getDeclaringClass(){
	return this.outerClass;
	}//end
	
	    @Override
	public TypeWrapper getResolvedType()
	{
	// this for reference types; for a primitive, the descriptor Conversions returns for the
	// wrapper.
	return _primitiveSelf;
	}
		/**
		 * Packed kind and visibility bits from the constructor, returned by getModifierFlags.
		 */
		private final int _modifierFlags;
	private final TypeWrapper outerClass;
			@Override
	public String getNamespace()
	{
	return toJavaClass().getPackage().getName();
	}


	/**
	 * Wrapper class for primitives, otherwise the class itself; modifier, member, annotation and
	 * array queries use it.
	 */
	private final Class resolvedClass;
	private final TypeWrapper  _primitiveSelf;
	    @Override
	
	public Class toJavaClass()
	{
	return _javaClass;
	}

	@Override
	   public String getFullName()
	{
	// Class.getName of the original class, such as "[I" for int[] and "int" for int.
	return toJavaClass().getName();
	}

	/** The Java class name, which TypeWrapper.getType turns back into this type. */
	@Override
	public String describe()
	{
	return getFullName();
	}

	@Override
	public TypeWrapper[] getGenericArgs(){
	return super.getGenericArgs();
	}

	@Override
	   protected final int getModifierFlags()
	{
	return _modifierFlags;
	}

	@Override
	protected final boolean isExtendedImpl() {
			 // super.isPointer runs TypeWrapper's version, not the type-parameter test overridden
			 // below.
			 if(super.isValueType())return(true);
				 if(super.isPointer())return(true);
				 return(super.isNotSpecial());
		}
			@Override 
	protected final ExecutableSignature defineMemberImpl
		(String name,int bindingAttr,EmfPlusPathCodec binder,int callConvention,
		TypeWrapper[] types,DateFieldProvider[] modifiers)
	{
	// callConvention becomes the kind mask for matchesParameters; matchName false means a trailing
	// * is taken literally.
	final ExecutableSignature[] methods=findFunctions(name, bindingAttr, callConvention, types,false);
	if(methods.length == 0)return null;

	CallableInfo ret;
	if(types == null||types.length==0){
	  if(methods.length == 1)return methods[0];
	  // Null types left every overload in play, so all must share methods[0]'s signature before
	  // mostSpecific picks one.
	  if(types == null){
		for (int i = 1; i < methods.length; i++) {
				if(!MethodResolver.haveSameSignature(methods[i], methods[0]))
				throw new AmbiguousMatchException("Ambiguous match found.");
		}//end for
		ret=MethodResolver.mostSpecific(methods, methods.length);
	  }else{
	// An empty types array has already limited candidates to parameterless methods unless a 0x3300
	// bit relaxed the count, and the binder picks among the rest.
	if (binder==null)binder=TypeWrapper.getDefaultBinder();
			ret=binder.selectMethod (bindingAttr, methods, types, modifiers);
	  }
	}else{
	if (binder==null)binder=TypeWrapper.getDefaultBinder();
			ret=binder.selectMethod (bindingAttr, methods, types, modifiers);
	}	
			return Conversions.castNullable(ret,ExecutableSignature.class);
	}
		@Override 
	public FieldInfo[] getEvents(int bindingAttr){
	// Every field passing the binding filter, with no name test.
	return findProperties(null, bindingAttr,false);
	}
			
	     @Override
	protected final ExecutableMember getConstructorImpl
		(int bindingAttr,EmfPlusPathCodec binder,TypeWrapper[] types,
		DateFieldProvider[] modifiers)
	{
			 // types must be non-null, since its length is read below without a check.
			 ExecutableMember[] methods=findConstructors(null,bindingAttr,3,types,false);
	 ExecutableMember callee;

	 if(binder==null)binder=TypeWrapper.getDefaultBinder();
	if(methods.length == 0)return null;
	// A single parameterless constructor for an empty types array is returned without asking
	// either selector.
	if(types.length == 0&&methods.length == 1)
	{
	ParameterInfo[] paramList=methods[0].getParameterInfos();
	if((paramList==null)||(paramList.length==0))return methods[0];
	}
	// Bit 0x10000 hands selection to MethodResolver instead of the binder fetched above.
	if((bindingAttr&0x10000)!=0){
	callee=Conversions.castNullable(MethodResolver.selectMethod(methods,types, modifiers),
		ExecutableMember.class);
	}else{
	callee=Conversions.castNullable(binder.selectMethod(bindingAttr,methods,types,modifiers),
		ExecutableMember.class);
	}
	 return callee;
	}
	
		//解析名称：忽略大小写时转为小写，并处理结尾的通配符"*"
		private static void parseMemberName
		(int bindingAttr,String[]qname,boolean test1,
										   boolean[]wildcard,boolean[]ignoreCase,int[]nameType){
	 // Outcomes: a null name gives nameType 0; an exact name gives 2 if bit 1 lowered it, else 1;
	 // a stripped wildcard gives 0 and leaves the test to matchesName.
	 wildcard[0]=false;
	ignoreCase[0]=false;
	if(qname[0]!=null){
	   if((bindingAttr&1)!=0){
	qname[0]=StringUtils2.toLowerWithCulture(qname[0], CharsetUtil.getInvariantCulture());
	ignoreCase[0]=true;
	nameType[0]=2;

	}else nameType[0]=1;
	// A wildcard needs both caller permission (test1) and a trailing *.
	if(!test1||!qname[0].endsWith("*")){
	return;
	}
	qname[0]=StringUtils2.substringRange(qname[0], 0, qname[0].length()-1);
	wildcard[0]=true;
	}
		// Example: bit 1 set and "Get*" give "get", ignoreCase and wildcard true, nameType 0;
		// "Get" alone gives "get" and nameType 2.
		nameType[0]=0;
	}
		private static void parseSimpleName
		(int bindingAttr,String[]qname,boolean[]ignoreCase,int[]nameType){
	// test1 is false, so a trailing * stays in the name and any non-null name gets nameType 1 or
	// 2.
	parseMemberName
		(bindingAttr, qname, false, new boolean[]{false}, ignoreCase, nameType);

	}
					
	private static boolean matchesParameters
		(CallableInfo method,int bindingAttr,int kind,TypeWrapper[] args){
	if((kind&3)==0){
	if((kind&2)!=0&&(method.getKind()&2)==0)return false;
	if((kind&1)!=0&&(method.getKind()&1)==0)return false;
	}
	// Null args accept any parameter list.
	if(args!=null){
	ParameterInfo[]methodArg=method.getParameterInfos();
					   
	if(args.length!=methodArg.length){
	// A count difference is tolerated only when one of the 0x3300 bits is set.
	if((bindingAttr&0x3300)==0)return false;

	boolean mismatch;
	// Extra arguments need method kind bit 2; fewer need bit 0x40000 and the first missing
	// parameter's isFinal(). Example: 2 args against 3 parameters pass when 0x40000 is set and
	// parameter 2 is final; anything judged a mismatch returns false.
	if(args.length  >methodArg.length){
	mismatch=(method.getKind()&2)==0;
	}else{
	mismatch=(bindingAttr&0x40000)==0||!methodArg[args.length].isFinal();
	}
	if(mismatch){
	if(methodArg.length!=0){
	if(args.length<methodArg.length-1)return false;
	if(!methodArg[methodArg.length-1].getMember().isValueType()){
	}
	}
	return false;
	}
	}else{
	// With equal counts, 0x10000 without 0x100 requires each non-null argument to be the same
	// TypeWrapper object as its parameter type; null entries match anything.
	if((bindingAttr&0x10000)!=0&&(bindingAttr&0x100)==0){
	for (int i = 0; i < methodArg.length; i++) {
			if(args[i]!=null&&methodArg[i].getMember()!=args[i])return false;
	}
	}
	}
	}
		return true;
	}
	
		private static boolean matchesNestedFilter
		(TypeWrapper what,int attr,String formalName,
		 boolean matchName,String splitName
		){
	// Interfaces count as public: bit 0x10 admits public candidates and 0x20 the rest.
	boolean isPublic=what.isPublic()||what.isInterfaceType();
	boolean isEnum=what.isEnumType();
	boolean result;
	if(isPublic?((attr&0x10)!=0):((attr&0x20)!=0)){
	// For a candidate using this class's getTypeDefinition both sides are the same outerClass, so
	// isInherited is false.
	boolean isInherited=what.getDeclaringClass() != what.getTypeDefinition();
	boolean declaredOnly=(attr&2)!=0;
	// Without bit 4 only candidates of kind 32 or 128 pass, and the name test uses bit 1 for case.
	if((!declaredOnly||!isInherited)
	&&(what.getKind()==32||what.getKind()==128||(attr&4)!=0)
	&&(!matchName||matchesName(what,formalName,(attr&1)!=0))){
	if(!declaredOnly&&isInherited&&isEnum&&(attr&0x20)!=0&&(attr&4)!=0){
	CallableInfo _able=Conversions.castNullable(what,ExecutableSignature.class);
	result=_able!=null&&(_able.isBridge()||_able.isAbstract());
	}else result=true;
	}
	else result=false;
	}
	else result=false;

	if(!result)return false;		

	// A null prefix accepts any package. Otherwise the prefix must equal the candidate's
	// getNamespace value exactly.
	return splitName == null || what.getNamespace().equals(splitName);
	}//end
	@Override
	public FieldInfo getFieldByName(String name,int bindingAttr){
	// Exact name only; a trailing * is kept literally by parseSimpleName.
	if(name==null)throw new ArgumentNullException();
			 
	String[]props=new String[]{name};
	int[]nameType=new int[1];
	boolean[]ignoreCase=new boolean[1];
	parseSimpleName(bindingAttr,props,ignoreCase,nameType);
	name=props[0];
			 
	ResizableList<FieldAccessor> fieldsList=getMemberCache().findFields(nameType[0],name);

	FieldAccessor mainField=null;
	boolean bIgnoreCase=false;
	// Same bindingAttr^2 bit filter as the find* helpers.
	int bf1=bindingAttr^2;
	for (int i = 0,ln=fieldsList.size(); i < ln; i++) {
			FieldAccessor field=fieldsList.get(i);
	  if((field.getIndex()&bf1)!=field.getIndex())continue;
	   
	  if(mainField!=null){
	// Two matches from one declaring class are ambiguous at once.
	if(field.getDeclaringClass()==mainField.getDeclaringClass()){
	  throw new AmbiguousMatchException("Ambiguous match found.");
	}
		  if(mainField.getDeclaringClass().isBoundFlagSet()&&
		field.getDeclaringClass().isBoundFlagSet()){
	   bIgnoreCase=true;
		}
	  }
	  // A later field wins when its class is a subclass of the current winner's, or when the
	  // winner's class has the bound flag set.
	  if(mainField==null||field.getDeclaringClass().isSubclassOf(mainField.getDeclaringClass())
		||mainField.getDeclaringClass().isBoundFlagSet()){
		mainField=field;
	  }//end if
	}//end for
			 
	   // If two matches both came from bound-flag classes and the winner's class is bound, no
	   // choice is made; with no match at all, null is returned.
	   if(bIgnoreCase&&mainField.getDeclaringClass().isBoundFlagSet()){
	  throw new AmbiguousMatchException("Ambiguous match found.");
			   }
	return mainField;
	}
		   @Override 
	public ColorSpace2[] getDeclaredFields(int bindingAttr){
	// Every property accessor passing the binding filter, with any parameter count.
	return findPropertyAccessors(null, bindingAttr,null,false);
	}
			
		 @Override 
	public TypeWrapper findNestedType(String fullname, boolean ignoreCase){
	 if(fullname == null) {
            throw new ArgumentNullException();
	 }//end if
	 
	 // 48 is 0x10|0x20, admitting public and non-public types; 49 adds bit 1 for case-insensitive
	 // lookup. Without bit 4, matchesNestedFilter keeps only kinds 32 and 128.
	 int   bf=48;
	 if(ignoreCase)bf=49;
	 String[] props=new String[]{""};
	 String[] namespace=new String[]{""};
	 splitQualifiedName(fullname, props,namespace);
	 int[] nameType=new int[]{0};
	 parseSimpleName(bf,props,new boolean[]{ignoreCase},nameType);
	 fullname=props[0];
	 
	
	 // Candidates come from findInterfaces by the parsed simple name; the namespace prefix is
	 // checked in matchesNestedFilter.
	 ResizableList<JavaClassDescriptor> candidates=getMemberCache().findInterfaces(nameType[0],fullname);
	 JavaClassDescriptor mainClass=null;

	 for (int i = 0,ln=candidates.size(); i < ln; i++) {
			JavaClassDescriptor ti=candidates.get(i);
		 if(!matchesNestedFilter
		 (ti,bf,fullname,false,namespace[0])){
			 continue;
		 }//end if
		 // A second passing candidate is an error; none gives null.
		 if(mainClass!=null){
			throw new AmbiguousMatchException("Ambiguous match found.");
		 }else mainClass=ti;
	}//end for
			   return mainClass;
	 }
		   @Override 
	public ReflectElement[] getEventsByName
		(String name,int cataloglog,int bindingAttr){
	if(name==null)throw new ArgumentNullException();
	
	 ExecutableSignature[] methods=new ExecutableSignature[0];
			 ExecutableMember[] cons=new ExecutableMember[0];
			 ColorSpace2[] propertyinfo=new ColorSpace2[0];
			 AuthParams[] type=new AuthParams[0];
			 FieldInfo[] field=new FieldInfo[0];
	 TypeWrapper[] ntype=new TypeWrapper[0];
	 
	 // Mask bits: 8 methods, 1 constructors, 0x10 property accessors, 2 inner types, 4 fields,
	 // 0x20 or 0x80 nested classes; each search allows a trailing-* prefix match.
	 if((cataloglog&8)!=0)
		methods=findFunctions(name,bindingAttr,3,null,true);
	if((cataloglog&1)!=0)
		   cons=findConstructors(name, bindingAttr, 3, null,true);
	 if((cataloglog&0x10)!=0)
	   propertyinfo=findPropertyAccessors(name,bindingAttr,null,true);
   if((cataloglog&2)!=0)
		type=findInnerTypes(name,bindingAttr,true);
	   if((cataloglog&4)!=0)
		field=findProperties(name,bindingAttr,true);
	 if((cataloglog&0xa0)!=0)
	   ntype=findNestedClasses(name,bindingAttr,true);
	 ReflectElement[] ret;
	// A single-category mask, or 9 (methods then constructors), returns that array directly. Other
	// masks fall through, so 0x0C returns methods followed by fields.
	switch(cataloglog){
		 case 1:
		return cons;
		 case 2:
		 return type;
	 case 4:
			   return field;
				 case 16:
			   return propertyinfo;
						 case 32:
						 case 128:
			   return ntype;
		case 8:
			   return methods;
			 	case 9:
				CallableInfo[]method2=new CallableInfo[methods.length+cons.length];
				System.arraycopy(methods,0,method2,0,methods.length);
				System.arraycopy(cons,0,method2,methods.length,cons.length);
			return method2;
	}
			 
				 // The combined order is methods, constructors, property accessors, inner types,
				 // fields, nested classes; empty categories add nothing.
				 ret=new ReflectElement[methods.length+cons.length+
		propertyinfo.length+type.length+field.length+ntype.length];
				 
	 int pos=0;
	 if(methods.length>0)System.arraycopy(methods, 0, ret, 0, methods.length);
	 pos+=methods.length;
	 
	 if(cons.length>0)System.arraycopy(cons,0,ret,pos,cons.length);
	 pos+=cons.length;
	   
   if(propertyinfo.length>0)System.arraycopy(propertyinfo, 0, ret, pos, propertyinfo.length);
	   pos+=propertyinfo.length;
	   if(type.length>0)System.arraycopy(type, 0, ret, pos, type.length);
	  pos+=type.length;
	 if(field.length>0)System.arraycopy(field, 0, ret, pos, field.length);
		   pos+=field.length;
	 if(ntype.length>0)System.arraycopy(ntype, 0, ret, pos, ntype.length);
		   return ret;
	}
		@Override
		public int getArrayRank(){
	// Only array types have a rank.
	if(!resolvedClass.isArray()){
		   throw new ArgumentException();

	}

			int q=0;
	  Class type2=resolvedClass;
	// Counts array nesting: int[][] gives 2.
	while(type2.isArray()){
		  q++;
		type2=type2.getComponentType();

	}
			return q;
					}
		 @Override
		 public MsResourceLoader getAssemblyInfo(){
	return MsResourceLoader.getInstance();
	}
		@Override
		public Annotation[] getAnnotations()
	{
  // For a primitive these are the wrapper's annotations.
  return resolvedClass.getAnnotations();
	}
			 @Override 
		public boolean isPointer(){
	// True when resolvedClass declares type parameters, as ArrayList does.
	return resolvedClass.getTypeParameters().length>0;
	}
	      @Override
		
	  public Object invokeMemberImpl
		(String name,int bindingAttr,EmfPlusPathCodec binder,Object target,
		 Object[] args,DateFieldProvider[] modifiers,CharsetUtil culture,String[] names){
	   throw new NotImplementedException();
				
			 }
	}
