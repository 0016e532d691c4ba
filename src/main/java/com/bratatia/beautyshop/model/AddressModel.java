/*
 * Holds one address with id, area, contact name and phone. The area text is cleaned of tabs and
 * line breaks for display, and address_full joins the area and the detail with a tab. As a
 * MultiViewModel it reports view type 0 and a null type name.
 */
package com.bratatia.beautyshop.model;

import com.bratatia.beautyshop.helper.FunctorHelper;
import com.prilevel.library.MultiViewModel;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressModel implements Serializable, MultiViewModel {
  private int address_id;
  private int dlyp_id;
  private String true_name;
  private int area_id;
  private int city_id;
  private String area_info;
  private String address;
  private String mob_phone;
  private int is_default;

  public int address_id() {
    return address_id;
  }

  public String true_name() {
    return true_name;
  }

  public String nameSubed(int superOffset) {
    return FunctorHelper.subString(true_name, superOffset);
  }

  public int area_id() {
    return area_id;
  }

  public int city_id() {
    return city_id;
  }

  public String area_info() {
    return area_info;
  }

  /**
   * On null input it returns "", so address_full with a null area yields "\t" followed by the
   * detail.
   */
  private String replaceBlank(String str) {
    String dest = "";
    if (str != null) {
      Pattern p = Pattern.compile("\t|\r|\n");
      Matcher m = p.matcher(str);
      dest = m.replaceAll(" ");
    }
    return dest;
  }

  public String address_area() {
    return replaceBlank(area_info);
  }

  public String address_detail() {
    return address;
  }

  public String address_full() {
    return address_area() + "\t" + address_detail();
  }

  public String mobile() {
    return mob_phone;
  }

  /**
   * Only the stored value 1 counts as default; any other number is false.
   */
  public boolean is_default() {
    return is_default == 1;
  }

  @Override
  public int getViewTypeId() {
    return 0;
  }

  @Override
  public String getViewTypeName() {
    return null;
  }
}
