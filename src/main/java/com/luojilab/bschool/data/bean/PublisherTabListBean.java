package com.luojilab.bschool.data.bean;

import java.util.List;

/**
 * Theme tags of the publisher (b-school/feed/v1/tags/list): {@code list[]{id, name, show,
 * selected}}; a tag is shown when show is 1.
 */
public class PublisherTabListBean {

    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public static class ListDTO {
        private Integer id;
        private String name;
        private int show;
        private boolean selected;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
