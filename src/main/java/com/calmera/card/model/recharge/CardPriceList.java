/*
 * Named list type of CardPrice items with no added behaviour.
 */
package com.calmera.card.model.recharge;

import java.util.ArrayList;

public class CardPriceList extends ArrayList<CardPrice> {
}
