/*
 * Named list type for InviteLog entries, so the element type stays readable at runtime from the
 * generic superclass.
 */
package com.calmera.card.model.invite;

import java.util.ArrayList;

public class InviteLogList extends ArrayList<InviteLog> {
}
