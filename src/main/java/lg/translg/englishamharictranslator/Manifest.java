/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package lg.translg.englishamharictranslator;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="lg.translg.englishamharictranslator.permission.C2D_MESSAGE";
    }
}
