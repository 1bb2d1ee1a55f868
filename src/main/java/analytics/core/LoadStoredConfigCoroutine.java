/*
 * Reads the stored remote config on a coroutine and keeps only the part for one SDK. It pairs that
 * part with the stored fetch timestamp in a StoredConfig. It returns null, after logging, when
 * nothing is stored or reading fails.
 */
package analytics.core;

import java.util.LinkedHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import logging.Logger2;

import storage.StorageKey;

public final class LoadStoredConfigCoroutine extends SuspendLambda implements Function2 {
    public final DependencyCreator store;
    public final SdkIdentifier source;

    public LoadStoredConfigCoroutine(DependencyCreator dependencyCreator, SdkIdentifier sdkIdentifier, Continuation continuation) {
        super(2, continuation);
        this.store = dependencyCreator;
        this.source = sdkIdentifier;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadStoredConfigCoroutine(this.store, this.source, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a new instance for the given completion and runs the body at once; that
        // body never suspends, so its result returns directly.
        return ((LoadStoredConfigCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the coroutine was resumed with one, before any storage work
        // starts.
        ResultKt.throwOnFailure(obj);

        String str = this.source.identifier;
        DependencyCreator dependencyCreator = this.store;
        Logger2 logger = dependencyCreator.logger;
        try {
            LinkedHashMap endpoint = dependencyCreator.loadStoredConfig();
            // With no stored config, the code skips the try block and returns null without
            // logging.
            if (endpoint != null) {
                // Keeps only the entries under this SDK's identifier; the result may be null,
                // which the property count below treats as zero.
                LinkedHashMap storedConfig = DependencyCreator.extractConfig(str, endpoint);
                String fetchDate = dependencyCreator.storage.get(StorageKey.REMOTE_CONFIG_TIMESTAMP);
                long j = 0;

                // A missing or non-numeric timestamp leaves j at 0: "1700" gives 1700, while "abc"
                // or null gives 0.
                if (fetchDate != null) {
                    Long valueOf = StringsKt.toLongOrNull(fetchDate);
                    if (valueOf != null) {
                        j = valueOf;
                    }
                }

                int i = storedConfig != null ? storedConfig.size() : 0;
                logger.info("Retrieved stored config for " + str + " with " + i + " properties");
                return new StoredConfig(storedConfig, j);
            }
        } catch (Exception e) {
            logger.error("Failed to retrieve stored config data for " + str + ": " + e.getMessage());
        }

        return null;
    }
}
