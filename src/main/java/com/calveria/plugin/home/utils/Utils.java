/*
 * Picks a grid cell's background drawable, giving corner-specific variants to edge cells of the
 * chosen rows and grid_bg to every other cell.
 */
package com.calveria.plugin.home.utils;

import com.calveria.plugin.home.R;

public class Utils {
    /**
     * 求宫格背景
     */
    public static int renderBackgroud(int pos, int count, int size, boolean isLineLast2) {
        int bgid = R.drawable.grid_bg;
        // A size of exactly 3 is handled first and ignores count: only positions 0 and 2 change,
        // to the one-line left and right drawables when isLineLast2 is true and to bottom corners
        // otherwise.
        if (size == 3) {
            if (pos == 0) {
                bgid = isLineLast2 == false ? R.drawable.grid_bottomleft_bg : R.drawable.grid_1line_left_bg;
            } else if (pos == 2) {
                bgid = isLineLast2 == false ? R.drawable.grid_bottomright_bg : R.drawable.grid_1line_right_bg;
            }
            return bgid;
        }
        // fullRows is the number of full rows. For example, size 7 with count 3 gives 2, so cells 3
        // and 5 get bottom corners, and cells 0 and 2 get top corners only when isLineLast2 is
        // true.
        int fullRows = size / count;
        // With fewer cells than count there is no full row, so cells are matched by column against
        // the bottom-corner drawables.
        if (fullRows == 0) {
            int column = pos % count;
            if (column == 0) {
                bgid = R.drawable.grid_bottomleft_bg;
            } else if (column == count - 1) {
                bgid = R.drawable.grid_bottomright_bg;
            }
        } else if (pos / count == 0 && isLineLast2 == true) {
            int column = pos % count;
            if (column == 0) {
                bgid = R.drawable.grid_topleft_bg;
            } else if (column == count - 1) {
                bgid = R.drawable.grid_topright_bg;
            }
        } else if (pos / count == fullRows - 1) {
            int column = pos % count;
            if (column == 0) {
                bgid = R.drawable.grid_bottomleft_bg;
            } else if (column == count - 1) {
                bgid = R.drawable.grid_bottomright_bg;
            }
        }
        return bgid;
    }
}
