package unnamed;

/**
 * The launcher's modes; each one sets up what it shows on enter and takes it down on exit.
 */
public enum LauncherMode {
    NORMAL,

    SCREEN_MANAGER {
        @Override
        void enter(LauncherStateController controller, boolean isSynthetic, Object... params) {
            controller.workspace.locked = true;
            controller.dragController.show();
        }

        @Override
        void exit(LauncherStateController controller, boolean isSynthetic) {
            controller.dragController.hidePreview();
            controller.workspace.locked = false;
        }
    },

    EDIT {
        /** params[0] is the cell held down to enter, or null: what is added goes near it. */
        @Override
        void enter(LauncherStateController controller, boolean isSynthetic, Object... params) {
            CellContextInfo cell = params.length > 0 ? (CellContextInfo) params[0] : null;
            if (cell == null) {
                controller.launcher.resetTempCell();
            } else {
                controller.launcher.setTempCell(cell.x, cell.y, cell.spanX, cell.spanY);
            }
            controller.workspace.setEditMode(true);
            controller.dragHandler.show(isSynthetic);
        }

        @Override
        void exit(LauncherStateController controller, boolean isSynthetic) {
            controller.dragHandler.hide(isSynthetic);
            controller.workspace.setEditMode(false);
        }
    };

    /**
     * Normal mode shows nothing of its own.
     */
    void enter(LauncherStateController controller, boolean isSynthetic, Object... params) {
    }

    void exit(LauncherStateController controller, boolean isSynthetic) {
    }
}
