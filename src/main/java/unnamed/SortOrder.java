package unnamed;

/**
 * Direction of ListQuery.orderBy.
 */
public enum SortOrder
{
	ASC,
	DESC
}
