/*
 * Wraps a PageToDomainMapper so it can be handed around as one dependency.
 */
package mapper

class PageMapperHolder(val pageToDomainMapper: PageToDomainMapper)
