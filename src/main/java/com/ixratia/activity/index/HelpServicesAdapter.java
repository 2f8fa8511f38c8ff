/*
 * Text-only variant of the menu adapter: it passes null icons, so every row hides its image.
 */
package com.ixratia.activity.index;

/**
 * 服务说明列表（只有文字）
 */
class HelpServicesAdapter extends HelpCenterAdapter {

	HelpServicesAdapter(ActivityHelpServices activity, String[] names) {
		super(activity, names, null);
	}
}
