package app.assets.sync

internal class FirstAssetFetcher(
    private val repository: MikaRepository,
    private val assetId: String,
) {
    suspend fun fetch(): Result<Any> =
        runCatchingWithLog {
            // single() throws unless exactly one item matches the key, so a missing or duplicated
            // asset ends in a failed Result.
            repository.assetMapper.toMovie(repository.gatewayClient.getMikaAssetsByKey(assetId).mikaAssetsItem.single())
        }
}
