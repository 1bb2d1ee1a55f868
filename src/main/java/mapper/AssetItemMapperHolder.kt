/*
 * Wraps an AssetItemToDomainMapper so it can be handed around as one dependency.
 */
package mapper

class AssetItemMapperHolder(val assetItemToDomainMapper: AssetItemToDomainMapper)
