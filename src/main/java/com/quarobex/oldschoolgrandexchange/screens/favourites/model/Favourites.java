/*
 * An ordered list of favourite item ids, serialized whole by FavouritesStore.
 */
package com.quarobex.oldschoolgrandexchange.screens.favourites.model;

import java.util.ArrayList;

public class Favourites extends ArrayList<Integer> {
}
