/*
 * Carries its PlayerEventBinder owner and a kind, 0 or other, that picks a branch in a(); the
 * binder registers kind 0 for S9.e_2 and kind 1 for S9.h_2.
 */
package player.module;

public final class PlayerEventHandler implements t8.f_2 {
    public final PlayerEventBinder owner;
    public final int kind;

    public PlayerEventHandler(PlayerEventBinder owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    /**
     * throw null raises NullPointerException, so a null event fails that way in either branch.
     */
    @Override
    public final void a(S9.i_2 event) {
        switch (this.kind) {
            case 0:
                if (event == null) {
                    this.owner.getClass();
                    throw null;
                }
                throw new ClassCastException();
            default:
                if (event == null) {
                    this.owner.getClass();
                    throw null;
                }
                throw new ClassCastException();
        }
    }
}
