/*
 * A singleton state marker whose flag is true, with equality decided by class alone and a fixed
 * hash.
 */
package app.player3;

public final class GeoBlockState extends StateWithFlag {
    public static final GeoBlockState INSTANCE = new GeoBlockState(true);

    public GeoBlockState(boolean flag) {
        super(flag);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any instance equals any other, so the flag plays no part in comparison.
        return !(obj instanceof GeoBlockState) ? false : true;
    }

    public int hashCode() {
        return 2015358077;
    }

    public String toString() {
        return "GeoBlock";
    }
}
