/*
 * Serializable, so a list of choices can travel as an intent extra or as a fragment argument;
 * isSelected starts false.
 */
package com.jaldaza.NA1800011.model;

import java.io.Serializable;

/** アンケートの設問の選択肢。 */
public class Choices implements Serializable {

    public int id;
    public String select_item;
    public boolean isSelected;

    public Choices(int id, String select_item) {
        this.id = id;
        this.select_item = select_item;
    }
}
