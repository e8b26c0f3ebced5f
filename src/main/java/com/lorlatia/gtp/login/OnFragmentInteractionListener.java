package com.lorlatia.gtp.login;

import java.util.HashMap;

/**
 * Lets a fragment hand an action and its url to the host activity, and read them back.
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(String action, String url);
    HashMap<String, String> getFragmentInteractionItems();
}
