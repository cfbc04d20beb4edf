package unnamed;

// 图标项目类型
enum ItemType {

    /**
     * Item backed by a ThemeBase, created by ThemeItem.ofTheme.
     */
    THEME,

    BUTTON // 附加按钮图标
}
