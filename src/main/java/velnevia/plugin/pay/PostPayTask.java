/*
 * refresh posts an OnlinePayRunnable for propId and serial onto VelneVia's handler, which runs the
 * online payment there; the runnable reaches VelneVia back through pay.
 */
package velnevia.plugin.pay;

import com.sytavik.velnevia.VelneVia;

public final class PostPayTask implements Refreshable {
	private final String propId;
	private final String serial;
	final VelneVia pay;
	
	public PostPayTask(final VelneVia pay,
			final String propId, final String serial) {
		this.pay = pay;
		this.propId = propId;
		this.serial = serial;
	}
	
	
	@Override
	public final void refresh() {
		VelneVia.getHandler(this.pay).post(new OnlinePayRunnable(this,
				this.propId, this.serial));
	}
}
