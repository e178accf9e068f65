/*
 * A named ArrayList type that holds CardUserDuration records.
 */
package com.calmera.card.model.main;

import java.util.ArrayList;

public class CardUserDurationList extends ArrayList<CardUserDuration> {
}
