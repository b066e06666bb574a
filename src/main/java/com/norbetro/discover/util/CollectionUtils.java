/*
 * Small generic list helpers: element-by-element mapping with a Converter callback, building a
 * HashMap keyed by a KeyExtractor, shifting integer ids by a fixed offset, and cutting a list into
 * consecutive slices for a BatchConsumer.
 */
package com.norbetro.discover.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    public interface Converter<From, To> {
        To convert(From from);
    }

    public interface BatchConsumer<T> {
        void accept(List<T> items);
    }

    public interface KeyExtractor<K, V> {
        K extractKey(V item);
    }

    /**
     * A null or empty input is returned as the same reference, so null stays null. Otherwise each
     * element is added to offset in a new list, for example [3, 7] with offset 10 gives [13, 17].
     */
    public static List<Integer> offsetAll(final List<Integer> ids, final int offset) {
        return ids == null || ids.isEmpty() ? ids : map(ids, new Converter<Integer, Integer>() {

            @Override
            public Integer convert(Integer from) {
                return from + offset;
            }
        });
    }

    /**
     * Always returns a new ArrayList, which is empty when items is null or empty, so callers never
     * get null back.
     */
    public static <From, To> List<To> map(List<From> items, Converter<From, To> converter) {
        List<To> converted = new ArrayList<To>();

        if (items != null && !items.isEmpty()) {
            for (From item : items) {
                converted.add(converter.convert(item));
            }
        }

        return converted;
    }

    /**
     * Items are put in list order, so when two items share a key the later one replaces the
     * earlier one in the map.
     */
    public static <K, V> Map<K, V> toMap(List<V> list, KeyExtractor<K, V> extractor) {
        Map<K, V> map = new HashMap<K, V>();
        for (V v : list) {
            map.put(extractor.extractKey(v), v);
        }

        return map;
    }

    /**
     * Each slice is a subList view of list, not a copy. For example, 5 items with batchSize 2 give
     * slices [0,2), [2,4) and [4,5).
     */
    public static <T> void forEachBatch(List<T> list, int batchSize, BatchConsumer<T> consumer) {
        for (int start = 0; start < list.size(); start += batchSize) {
            int end = Math.min((start + batchSize), list.size());
            List<T> batch = list.subList(start, end);
            if (!batch.isEmpty()) {
                consumer.accept(batch);
            }
        }
    }
}
