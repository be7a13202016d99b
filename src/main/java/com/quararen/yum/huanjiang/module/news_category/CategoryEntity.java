package com.quararen.yum.huanjiang.module.news_category;

/**
 * One channel tab as stored by CategoryDao (id is the row id, null before insert) and cached as
 * JSON. type picks the page kind, listType the list style (content_type: 3 video, 6 short
 * video), columns holds a second-level channel's sub-columns as JSON, sort is the tab position.
 */
public class CategoryEntity {
    private Long id;
    private String name;
    private String columnid;
    private String columns;
    private String link;
    private String icon;
    private int type;
    private int listType;
    private int foot;
    private int sort;

    public CategoryEntity(Long id, String name, String columnid, String columns, String link, String icon,
                          int type, int listType, int foot, int sort) {
        this.id = id;
        this.name = name;
        this.columnid = columnid;
        this.columns = columns;
        this.link = link;
        this.icon = icon;
        this.type = type;
        this.listType = listType;
        this.foot = foot;
        this.sort = sort;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColumnid() {
        return columnid;
    }

    public String getColumns() {
        return columns;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getListType() {
        return listType;
    }

    public int getFoot() {
        return foot;
    }

    public int getSort() {
        return sort;
    }
}
