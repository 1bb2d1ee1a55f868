/*
 * Empty marker type that InjectedApplication casts the generated application component to.
 */
package app.cast.playback;

@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public interface ApplicationInjector {}
