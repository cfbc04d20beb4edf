package unnamed;

import java.util.List;

/**
 * One page of an online list: its items, the JSON it was read from and the paging numbers the
 * server sent with it.
 */
public class ModelItem<T> {
    public List<T> items;
    public String rawJson;
    public int totalPage;
    public int total;
    public int pageSize;
    public int page;
}
