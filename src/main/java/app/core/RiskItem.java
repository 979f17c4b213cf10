package app.core;

import java.io.Serializable;

/**
 * One antivirus check (a line of the privacy or network array) and its verdict.
 * isChecked: the scan has looked at it; isSelected: it was found risky and is ticked for fixing.
 */
public class RiskItem implements Serializable {
    public String name;
    public boolean isChecked;
    public boolean isSelected;

    public RiskItem(String name) {
        this.name = name;
    }
}
