package com.luojilab.ddui.city;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * One province of DDCity.json: a name and its cities, each city with its areas. fastjson fills
 * these through the setters; the picker shows getPickerViewText().
 */
public class ProvinceEntity implements IPickerViewData {

    private String name;
    private List<CityEntity> children = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityEntity> getChildren() {
        return children;
    }

    public void setChildren(List<CityEntity> children) {
        this.children = children;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityEntity implements IPickerViewData {

        private String name;
        private List<AreaEntity> children = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaEntity> getChildren() {
            return children;
        }

        public void setChildren(List<AreaEntity> children) {
            this.children = children;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        public static class AreaEntity implements IPickerViewData {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String getPickerViewText() {
                return name;
            }
        }
    }
}
