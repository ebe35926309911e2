/*
 * Checks DatabaseHandler's add, count, read, update and delete on each of its four tables, as well
 * as its answers for an unknown table number and its category filter. Each table test fills a JSON
 * field format with 1 and 2 to get two items whose every value differs, then runs them through
 * checkTable. Items are compared as JSON text after fieldsOf has put in the row id the store
 * assigned. All tests use the store from getInstance, and their counts assume that every table is
 * empty when a test starts.
 */
package com.norvora.freedeveloperscommunity.mycity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.norvora.freedeveloperscommunity.mycity.net.response.Event;
import com.norvora.freedeveloperscommunity.mycity.net.response.InfoItem;
import com.norvora.freedeveloperscommunity.mycity.net.response.NewsItem;
import com.norvora.freedeveloperscommunity.mycity.net.response.PopPlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

/**
 * The store's operations for each of its four tables, on the App's own handler. Items are built
 * from JSON, as the server's answers are, so that every field is set.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private static final Gson GSON = new Gson();
    /**
     * Every %1$d is the item number n, so n = 2 gives title "T2", commentscount 21, catid 22,
     * likes 23, lat 2.25 and lng -2.5; infoForCategoryGivesThatCategoryOnly relies on catid 22
     * belonging to item 2.
     */
    private static final String PLACE = "\"title\":\"T%1$d\",\"except\":\"E%1$d\",\"permalink\":\"P%1$d\","
            + "\"commentscount\":%1$d1,\"catid\":%1$d2,\"cattitle\":\"CT%1$d\",\"caticon\":\"CI%1$d\",\"adress\":\"A%1$d\","
            + "\"phone\":\"PH%1$d\",\"likes\":%1$d3,\"lat\":%1$d.25,\"lng\":-%1$d.5,\"rate\":%1$d,\"instagramfeed\":\"IF%1$d\","
            + "\"fmr_icon\":[{\"title\":\"IT%1$d\",\"icon_url\":\"IU%1$d\"}]";

    private final DatabaseHandler mStore = DatabaseHandler.getInstance();

    /**
     * The format's fields are wrapped in braces to make one JSON object, which Gson maps onto the
     * type's fields by name.
     */
    static <T> T item(Class<T> type, String fields, int n) {
        return GSON.fromJson("{" + String.format(fields, n) + "}", type);
    }

    /** Adds two items, then gets, counts, updates, deletes one and deletes all, field by field. */
    private <T> void checkTable(int table, Class<T> type, String fields, ToIntFunction<T> dbId, Consumer<T> change) {
        T first = item(type, fields, 1), second = item(type, fields, 2);
        mStore.addItem(first, table);
        mStore.addItem(second, table);
        assertEquals(2, mStore.getItemsCount(table));

        @SuppressWarnings("unchecked")
        List<T> all = (List<T>) mStore.getAllItem(table);
        // The fresh items have no row id, so each read item's own id is copied into the expected
        // JSON; equality then also requires rows in insertion order with ids 1 and 2.
        assertEquals(fieldsOf(first, 1), fieldsOf(all.get(0), dbId.applyAsInt(all.get(0))));
        assertEquals(fieldsOf(second, 2), fieldsOf(all.get(1), dbId.applyAsInt(all.get(1))));
        @SuppressWarnings("unchecked")
        T stored = (T) mStore.getItem(2, table);
        assertEquals(fieldsOf(second, 2), fieldsOf(stored, dbId.applyAsInt(stored)));

        change.accept(stored);
        // The update must report exactly one changed row.
        assertEquals(1, mStore.updateItem(stored, table));
        // stored already carries id 2, so fieldsOf leaves its JSON as it was, and it must match
        // the reread row including the changed field.
        assertEquals(fieldsOf(stored, 2), GSON.toJson(mStore.getItem(2, table)));

        mStore.deleteItem(stored, table);
        assertEquals(1, mStore.getItemsCount(table));
        // Deleting row 2 must leave row 1 untouched.
        assertEquals(fieldsOf(first, 1), GSON.toJson(mStore.getItem(1, table)));
        mStore.deleteAll(table);
        assertEquals(0, mStore.getItemsCount(table));
        // After deleteAll the store gives an empty list, while for an unknown table it gives null.
        assertTrue(mStore.getAllItem(table).isEmpty());
    }

    /** The item's JSON, with the row id that the store gives it. */
    private static String fieldsOf(Object item, int id) {
        com.google.gson.JsonObject json = GSON.toJsonTree(item).getAsJsonObject();
        // Some item classes name the id field DB_id and others db_id. The key present in the JSON
        // is overwritten; otherwise db_id is added.
        json.addProperty(json.has("DB_id") ? "DB_id" : "db_id", id);
        return GSON.toJson(json);
    }

    @Test
    public void infoItemsKeepEveryField() {
        checkTable(DatabaseHandler.TABLE_INFO, InfoItem.class, PLACE + ",\"img4\":\"I%1$d\"",
                InfoItem::getDb_id, item -> item.setTitle("changed"));
    }

    @Test
    public void popularPlacesKeepEveryField() {
        checkTable(DatabaseHandler.TABLE_POPULAR_PLACES, PopPlace.class, PLACE + ",\"img\":\"I%1$d\"",
                PopPlace::getDB_id, place -> place.setAdress("changed"));
    }

    @Test
    public void eventsKeepEveryField() {
        checkTable(DatabaseHandler.TABLE_EVENT, Event.class, "\"img\":\"I%1$d\",\"title\":\"T%1$d\",\"cattitle\":\"C%1$d\","
                + "\"url\":\"U%1$d\",\"price\":%1$d5,\"date\":\"D%1$d\",\"text\":\"X%1$d\"", Event::getDB_id, event -> event.setPrice(7));
    }

    @Test
    public void newsKeepEveryField() {
        checkTable(DatabaseHandler.TABLE_NEWS, NewsItem.class, "\"title\":\"T%1$d\",\"descr\":\"D%1$d\",\"data\":\"A%1$d\"",
                NewsItem::getDb_id, news -> news.setData("changed"));
    }

    @Test
    public void unknownTableReadsNothingAndWritesNothing() {
        // The number 5 is assumed to match none of the four table constants.
        int unknown = 5;
        mStore.addItem(item(NewsItem.class, "\"title\":\"T%d\"", 1), unknown);
        assertNull(mStore.getItem(1, unknown));
        assertNull(mStore.getAllItem(unknown));
        assertEquals(0, mStore.getItemsCount(unknown));
        assertEquals(0, mStore.updateItem(new NewsItem(), unknown));
        // The add above must not have written to any known table.
        for (int table : new int[]{DatabaseHandler.TABLE_INFO, DatabaseHandler.TABLE_EVENT,
                DatabaseHandler.TABLE_NEWS, DatabaseHandler.TABLE_POPULAR_PLACES})
            assertEquals(0, mStore.getItemsCount(table));
    }

    @Test
    public void infoForCategoryGivesThatCategoryOnly() {
        mStore.addItem(item(InfoItem.class, PLACE, 1), DatabaseHandler.TABLE_INFO);
        mStore.addItem(item(InfoItem.class, PLACE, 2), DatabaseHandler.TABLE_INFO);
        // Only item 2 has catid 22.
        assertEquals("T2", mStore.getInfoForCategory(22).get(0).getTitle());
        assertEquals(1, mStore.getInfoForCategory(22).size());
        // No item has catid 99, so the result is an empty list rather than null.
        assertTrue(mStore.getInfoForCategory(99).isEmpty());
    }
}
