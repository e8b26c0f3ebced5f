/*
 * Callback run when a property is switched; because it extends Serializable, an implementation can
 * be put in a Bundle as a serializable value.
 */
package com.lorlatia.gtp.lobby;

import java.io.Serializable;

public interface PropertySwitcherInterface extends Serializable {

    void propertySwitched();
}
