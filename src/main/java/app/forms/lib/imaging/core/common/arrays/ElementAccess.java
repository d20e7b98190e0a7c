/*
 * Strategy for reading and writing one element of an array held as a plain Object.
 */
package app.forms.lib.imaging.core.common.arrays;

interface ElementAccess<T>
{
    void setElement(Object array, int index, T value);
    T getElement(Object array, int index);
}
