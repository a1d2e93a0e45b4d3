/*
 * Abstract source of an integer size. Companion is a serializable Default whose getSize reads
 * DEFAULT on each call, and DEFAULT comes from DefaultValues. Serializing Companion writes
 * SerializedForm.INSTANCE, and reading that back resolves to Companion again, so only one Default
 * instance is in use after deserialization.
 */
package unnamed;

import java.io.Serializable;

public abstract class SizeProvider {

    public static final Default Companion = new Default(null);
    public static final SizeProvider DEFAULT = DefaultValues.instance.defaultSizeProvider();

    public abstract int getSize();

    public static final class Default extends SizeProvider implements Serializable {
        public Default() {
        }

        private final Object writeReplace() {
            return SerializedForm.INSTANCE;
        }

        @Override
        public int getSize() {
            return SizeProvider.DEFAULT.getSize();
        }

        public Default(DefaultConstructorMarker defaultconstructormarker) {
        }

        public static final class SerializedForm implements Serializable {
            public static final long serialVersionUID = 0;
            public static final SerializedForm INSTANCE = new SerializedForm();

            private final Object readResolve() {
                return SizeProvider.Companion;
            }
        }
    }
}
