/*
 * Holds the content, size, page and lower-left position of a QR code, plus a template index. Its
 * toString gives a bracketed debug line rather than XML. pageNo starts at 1, but the constructors
 * without a page argument set it to 0.
 */
package cfca.paperless.client.bean;

/**
 * 二维码
 */
public class QRCodeBean {

	// 二维码内容
	private String qrCodeContent;

	// 宽度
	private String width;

	// 高度
	private String height;

	// 页码
	private int pageNo = 1;

	// 左下角X坐标
	private String lx;

	// 左下角Y坐标
	private String ly;

	/**
	 * Defaults to 0, and only the two constructors taking templateIndex and the setter change it.
	 */
	private int templateIndex;
	
	public String getQrCodeContent() {
		return qrCodeContent;
	}

	public void setQrCodeContent(String qrCodeContent) {
		this.qrCodeContent = qrCodeContent;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public String getLy() {
		return ly;
	}

	public void setLy(String ly) {
		this.ly = ly;
	}

	public int getTemplateIndex() {
		return templateIndex;
	}

	public void setTemplateIndex(int templateIndex) {
		this.templateIndex = templateIndex;
	}

	public QRCodeBean() {
		super();
	}

	/**
	 * Sets placement only, so qrCodeContent stays null until setQrCodeContent is called, and
	 * toString then shows qrCodeContent=null.
	 */
	public QRCodeBean(String width, String height, int pageNo, String lx, String ly) {
		super();
		this.width = width;
		this.height = height;
		this.pageNo = pageNo;
		this.lx = lx;
		this.ly = ly;
	}

	public QRCodeBean(String qrCodeContent, String width, String height, String lx, String ly) {
		super();
		this.qrCodeContent = qrCodeContent;
		this.width = width;
		this.height = height;
		// Overrides the field default of 1 with 0. For example, new QRCodeBean(c, "50", "50",
		// "10", "20").getPageNo() returns 0, while a bean from the no-argument constructor returns
		// 1.
		this.pageNo = 0;
		this.lx = lx;
		this.ly = ly;
	}

	public QRCodeBean(String qrCodeContent, String width, String height, int pageNo, String lx, String ly) {
		super();
		this.qrCodeContent = qrCodeContent;
		this.width = width;
		this.height = height;
		this.pageNo = pageNo;
		this.lx = lx;
		this.ly = ly;
	}

	public QRCodeBean(String qrCodeContent, String width, String height, String lx, String ly, int templateIndex) {
		super();
		this.qrCodeContent = qrCodeContent;
		this.width = width;
		this.height = height;
		this.pageNo = 0;
		this.lx = lx;
		this.ly = ly;
		this.templateIndex = templateIndex;
	}
	
	public QRCodeBean(String qrCodeContent, String width, String height, int pageNo, String lx, String ly, int templateIndex) {
		super();
		this.qrCodeContent = qrCodeContent;
		this.width = width;
		this.height = height;
		this.pageNo = pageNo;
		this.lx = lx;
		this.ly = ly;
		this.templateIndex = templateIndex;
	}

	@Override
	public String toString() {
		// Lists all seven fields in declaration order, and unset String fields print as null.
		return "QRCodeBean [qrCodeContent=" + qrCodeContent + ", width=" + width + ", height=" + height + ", pageNo="
				+ pageNo + ", lx=" + lx + ", ly=" + ly + ", templateIndex=" + templateIndex + "]";
	}
}
