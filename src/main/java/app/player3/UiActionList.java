/*
 * A base type for player UI items, with a fixed list of seven instances built in a set order when
 * the class is initialised.
 */
package app.player3;

import java.util.List;

public abstract class UiActionList {
    public static final List actions = kotlin.collections.CollectionsKt.listOf(new UiActionList[]{new WatchCreditHidden(), new NextEpisode(false), new SkipIntro(false), new AudioSelection(), new SubtitleSelection(), new EpisodesButton(), new WatchCreditVisible()});

    public UiActionList() {
    }
}
