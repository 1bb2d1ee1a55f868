/*
 * Every call returns the same TargetLocatorsFactory object.
 */
package app.analytics.locator

object TargetLocatorsFactoryProvider : () -> TargetLocatorsFactory {
    override fun invoke(): TargetLocatorsFactory {
        return TargetLocatorsFactory
    }
}
