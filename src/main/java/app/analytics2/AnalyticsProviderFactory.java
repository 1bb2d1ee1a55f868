/*
 * Builds an AnalyticsProvider on demand. The config, context and schedule state are captured at
 * construction and only combined when invoke runs, so each invoke returns a new provider built
 * from whatever the schedule state holds at that moment.
 */
package app.analytics2;

import app.schedule.MatchScheduleState;

import android.content.Context;

import app.analytics.AnalyticsProvider;

import com.bitmovin.analytics.api.AnalyticsConfig;

import app.function.Action2;

public final class AnalyticsProviderFactory implements Action2 {
    public final AnalyticsConfig config;
    public final Context context;
    public final MatchScheduleState dependencies;

    public AnalyticsProviderFactory(AnalyticsConfig analyticsConfig, Context context, MatchScheduleState matchScheduleState) {
        this.config = analyticsConfig;
        this.context = context;
        this.dependencies = matchScheduleState;
    }

    @Override
    public final Object invoke() {
        // Casts the state's d field to ListContent and passes its c field and the fixed value 24;
        // if d holds another type, this throws ClassCastException.
        return new AnalyticsProvider(this.config, this.context, ((ListContent) this.dependencies.d).c, 24);
    }
}
