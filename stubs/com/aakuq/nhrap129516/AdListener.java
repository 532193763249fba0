// Stand-in for the listener of the Prm ad SDK, an outside ad service that is not rebuilt here.
package com.aakuq.nhrap129516;

public interface AdListener {

	enum AdType {
		smartwall
	}
}
