package mapper

/** The asset item mapper the graph holds for the page mapper (PageToDomainMapper maps the items itself). */
class AssetItemToDomainMapper
