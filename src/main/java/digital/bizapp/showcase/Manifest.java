/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package digital.bizapp.showcase;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="digital.bizapp.showcase.permission.C2D_MESSAGE";
    }
}
