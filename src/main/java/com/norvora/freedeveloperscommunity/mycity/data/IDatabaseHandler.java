package com.norvora.freedeveloperscommunity.mycity.data;

import java.util.List;

/**
 * The int table argument takes one of DatabaseHandler's TABLE_ selectors, and each Object argument
 * must be that table's item type.
 */
public interface IDatabaseHandler {

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */

	// Adding new item
	void addItem(Object object, int table);
	// Getting  single item
	Object getItem(int id, int table);
	// Getting all items
	List<?> getAllItem(int table);
	// Getting items Count
	int getItemsCount(int table);
	// Updating single item
	int updateItem(Object object, int table);
	// Deleting single item
	void deleteItem(Object object, int table);
	// Delete ALL
	void deleteAll(int table);

}
