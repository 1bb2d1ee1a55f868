package login

/** Maps favourite items to domain assets; the data source keeps it for its favourite lists. */
class FavoriteToDomainMapper
