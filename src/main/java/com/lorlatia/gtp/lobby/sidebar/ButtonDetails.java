/*
 * Plain holder for one sidebar button's settings (position, label, normal and selected icon names,
 * type, action method name, tint flag), filled once by the constructor and kept in public, mutable
 * fields.
 */
package com.lorlatia.gtp.lobby.sidebar;

public class ButtonDetails {

  public int mPrimaryPosition;
  public String mButtonLabel;
  public String mIconName;
  public String mIconSelectedName;
  public String mButtonActionMethodName;
  public boolean mIsTintable;
  public SideBarButton.ButtonType mButtonType;

  /**
   * The argument order differs from field order: buttonType comes before buttonActionMethodName.
   * No argument is checked, so nulls are stored as given.
   */
  public ButtonDetails(int primaryPosition, String buttonLabel, String iconName, String selectedIconName, SideBarButton.ButtonType buttonType,
      String buttonActionMethodName, boolean isTintable){
    this.mPrimaryPosition = primaryPosition;
    this.mButtonLabel = buttonLabel;
    this.mIconName = iconName;
    this.mIconSelectedName = selectedIconName;
    this.mButtonType = buttonType;
    this.mButtonActionMethodName = buttonActionMethodName;
    this.mIsTintable = isTintable;
  }
}
