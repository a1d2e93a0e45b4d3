/*
 * Abstract factory that creates instances of a given class. It adds a static guard that rejects
 * interfaces and abstract classes with an UnsupportedOperationException naming the class.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

public abstract class InstantiationHelper
{

    public abstract <T> T newInstance(Class<T> cls)
        throws IllegalAccessException, InvocationTargetException;

    public static void checkInstantiable(Class<?> cls)
    {
        int modifiers = cls.getModifiers();
        // Interfaces are checked first because an interface's modifiers also include abstract.
        // This ordering gives interfaces their more specific message.
        if(Modifier.isInterface(modifiers))
        {
            throw new UnsupportedOperationException(MiscUtils.newBuilder("Interface can't be instantiated! Interface name: ").append(cls.getName()).toString());
        }
        if(Modifier.isAbstract(modifiers))
        {
            throw new UnsupportedOperationException(MiscUtils.newBuilder("Abstract class can't be instantiated! Class name: ").append(cls.getName()).toString());
        }
    }
}
