/*
 * Callback that receives the list of ResourceInfo cues parsed from page JSON.
 */
package app.bridge2;

import java.util.List;

import metadata.ResourceInfo;

public interface CuesListener{

	void onCuesReceived(List<ResourceInfo> cues);
}
