/*
 * A linked list of Task objects that can report whether at least one task is active.
 */
package app.core;

import java.util.LinkedList;

public class TaskList extends LinkedList<Task> {
    // An empty list also counts as true
    public boolean anyActive() {
        if (isEmpty()) {
            return true;
        }
        for (int i = 0; i < size(); i++) {
            if (get(i).isActive()) {
                return true;
            }
        }
        return false;
    }
}
