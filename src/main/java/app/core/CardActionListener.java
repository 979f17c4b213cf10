package app.core;

/** Hears a tap on a result card. */
public interface CardActionListener {
    void onCardClicked(CardItem item, int position);
}
