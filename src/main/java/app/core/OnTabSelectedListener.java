package app.core;

/** Hears the bottom bar's tab choice. */
public interface OnTabSelectedListener {
    void onTabSelected(int position);
}
