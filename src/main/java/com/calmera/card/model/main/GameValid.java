/*
 * Two nullable Boolean flags with Lombok-generated getters and setters.
 */
package com.calmera.card.model.main;

import lombok.Data;

@Data
public class GameValid {
    private Boolean isValid;
    private Boolean isUpgraded;
}
