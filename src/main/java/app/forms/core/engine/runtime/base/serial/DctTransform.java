package app.forms.core.engine.runtime.base.serial;

import app.forms.common.runtime.interop.system.core.Transient;
import app.forms.common.runtime.interop.system.core.ValueHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

/**
 * Permite transformar los datos de un objeto a binario y viceversa.
 */
public class DctTransform
{
    /**
     * Released ids are reused in FIFO order before the slot list grows, so ids stay dense indices
     * into slots.
     */
    private final Queue<Integer> freeIds = new ArrayDeque<>(15);
    private final List<HandleSlot> slots = new ArrayList<>(15);
    /**
     * Lookup uses equals and hashCode, so equal objects share one handle and one reference count.
     */
    private final HashMap<Object, Integer> idsByObject = new HashMap<>(15);

    private final FieldVisitor fieldLoader = new LoadFieldVisitor(this);
    private final FieldVisitor fieldSaver = new SaveFieldVisitor(this);

    /**
     * Genera y retorna un nuevo handle para el valor suministrado. Si el valor ya existe, solo incrementa el conteo de
     * referencias.
     *
     * @param value Valor
     *
     * @return Id del handle generado.
     */
    final int acquireId(Object value)
    {
        // -1 encodes null; releaseObject maps it back to null.
        if (value == null) {
            return -1;
        }

        int idx;

        // All handle state is guarded by the slots monitor; clear does not take this lock.
        synchronized (this.slots) {
            Integer _idx = this.idsByObject.get(value);

            if (_idx == null) {

                // Intentar tomar el id disponible...
                _idx = this.freeIds.poll();

                if (_idx == null) {
                    this.slots.add(new HandleSlot(value));
                    idx = this.slots.size() - 1;
                }
                else {
                    idx = _idx;

                    HandleSlot slot = this.slots.get(idx);
                    slot.value = value;
                    // A reused slot restarts at one reference.
                    slot.refCount = 1;
                }

                this.idsByObject.put(value, idx);
            }
            else {
                idx = _idx;

                HandleSlot slot = this.slots.get(idx);
                slot.refCount++;
            }

            return idx;
        }
    }

    /**
     * Desvincula y a la vez recupera el valor vinculado con el ID suministrado.
     *
     * @param id Id del handle
     *
     * @return Valor que almacena el handle.
     */
    final Object releaseObject(int id)
    {
        if (id == -1) {
            return null;
        }

        synchronized (this.slots) {
            // Unknown ids beyond the table give null; an id whose slot is already free returns
            // null and pushes its count further below zero.
            if (id >= this.slots.size()) {
                return null;
            }

            HandleSlot slot = this.slots.get(id);

            slot.refCount--;

            Object value = slot.value;

            // Once the last reference is released, the id returns to the free queue and the object
            // mapping is dropped.
            if (slot.refCount <= 0) {
                this.freeIds.add(id);

                slot.value = null;
                this.idsByObject.remove(value);
            }

            return value;
        }
    }

    /**
     * Recupera todos los campos no estáticos ni transient de la clase suministrada.
     */
    private static List<Field> collectFields(Class<?> c)
    {
        // Superclass fields come first, so the field order is stable from base class to subclass;
        // save and load depend on this order.
        List<Field> fields;

        Class<?> sc = c.getSuperclass();

        if (sc == ValueHolder.class || sc == Object.class) {
            fields = new ArrayList<>(15);
        }
        else {
            fields = collectFields(sc);
        }

        for (Field field : c.getDeclaredFields()) {
            int accessFlags = field.getModifiers();
            if ((accessFlags & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
                continue;
            }

            // Skips the synthetic reference to the enclosing instance of inner classes.
            if (field.getName().startsWith("this$")) {
                continue;
            }

            if (field.getAnnotation(Transient.class) != null) {
                continue;
            }

            Collections.addAll(fields, field);
        }

        return fields;
    }

    /**
     * Permite salvar o cargar un objeto usando el campo de transferencia suministrado.
     */
    private static void visitFields(Object obj, ByteBuffer bfts, FieldVisitor fieldVisitor)
    {
        for (Field field : collectFields(obj.getClass())) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            fieldVisitor.visit(obj, field, bfts);
        }
    }

    /**
     * Does nothing while any handle is still live.
     */
    public void reset()
    {
        synchronized (this.slots) {
            if (!idsByObject.isEmpty()) {
                return;
            }

            this.slots.clear();
            this.freeIds.clear();
        }
    }

    /**
     * Transforma los datos del objeto suministrado en binario.
     *
     * @param obj  Objeto con los datos.
     * @param bfts Campo binario de destino.
     */
    public void save(Object obj, ByteBuffer bfts)
    {
        visitFields(obj, bfts, this.fieldSaver);
    }

    /**
     * Limpia todos los handles y las referencias, DEJA LIBRES LAS IDS.
     */
    @SuppressWarnings("all")
    public void clear()
    {
        this.slots.clear();
        this.freeIds.clear();
        this.idsByObject.clear();
    }

    /**
     * Carga los datos binarios en el obj suministrado. La estructura debe ser la misma.
     *
     * @param obj  El objeto que se llenará con los datos binarios.
     * @param bfts Buffer de origen.
     */
    @SuppressWarnings("all")
    public void load(Object obj, ByteBuffer bfts)
    {
        visitFields(obj, bfts, this.fieldLoader);
    }

    /**
     * Permite realizar alguna acción con los campos suministrados de la clase donde se almacena el campo (Puede ser una
     * clase padre de la clase que realiza el llamado).
     */
    interface FieldVisitor
    {
        /**
         * Visita el campo/propiedad suministrado.
         */
        void visit(Object instance, Field field, ByteBuffer bfts);
    }
}
