/*
 * Gson target for one element of logo_detail_info.json. SLookOverActivity parses a list of these
 * and uses industry_name to choose whose logo_item_info_list to show.
 */
package com.solrodex.sticker.entitys;

import java.util.List;

public class LogoEntity {
    public String getIndustry_name() {
        return industry_name;
    }

    public List<TrademarkEntity> getLogo_item_info_list() {
        return logo_item_info_list;
    }

    private String industry_name;
    private List<TrademarkEntity> logo_item_info_list;

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public void setLogo_item_info_list(List<TrademarkEntity> logo_item_info_list) {
        this.logo_item_info_list = logo_item_info_list;
    }
}
