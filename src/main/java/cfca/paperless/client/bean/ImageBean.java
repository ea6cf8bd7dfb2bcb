package cfca.paperless.client.bean;

import cfca.paperless.client.util.StringUtil;
import org.bouncycastle.util.encoders.Base64;

/**
 * 图片信息
 *
 */
public class ImageBean {

    // 图片宽度
    private String imageWidth;

    // 图片高度
    private String imageHeight;

    // 页码
    private int pageNo = 1;

    // 左下角X坐标
    private String lx;

    // 左下角Y坐标
    private String ly;

    // 图片二进制
    private byte[] imageData;

    // Hash
    private String hash;

    // 图片序号
    private String sealImageCode = "";
    
    // 图片路径
    private String imagePath = "";

    // 定位类型："2" 坐标定位，"3" 关键字定位
    private String type;

    /**
     * keyword, locationStyle, offsetX and offsetY are set only by the keyword constructors, which
     * use type "3". The coordinate constructors leave them null or 0.
     */
    private String keyword;

    private String locationStyle;

    private int offsetX;

    private int offsetY;

    private int templateIndex;

    /**
     * The no-argument form leaves type null and keeps the field defaults: pageNo 1, and
     * sealImageCode and imagePath both "".
     */
    public ImageBean() {
    }

    /**
     * With no page argument, pageNo becomes 0 rather than the field default of 1, so the two
     * coordinate forms differ on page even when nothing else differs.
     */
    public ImageBean(String imageWidth, String imageHeight, String lx, String ly) {
        super();
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.pageNo = 0;
        this.lx = lx;
        this.ly = ly;
        this.type = "2";
        this.templateIndex = 0;
        this.type = "2";
    }

    public ImageBean(String imageWidth, String imageHeight, int pageNo, String lx, String ly) {
        super();
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.pageNo = pageNo;
        this.lx = lx;
        this.ly = ly;
        this.type = "2";
        this.templateIndex = 0;
        this.type = "2";
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param lx 左下角X坐标
     * @param ly 左下角Y坐标
     * @param imageData 图片二进制
     */
    public ImageBean(String imageWidth, String imageHeight, String lx, String ly, byte[] imageData) {
        // A bare null as the fifth argument does not compile, because it matches both this byte[]
        // form and the String imagePath form. Cast it to pick one.
        this(imageWidth, imageHeight, lx, ly);
        this.imageData = imageData;
        this.type = "2";
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param pageNo 页码
     * @param lx 左下角X坐标
     * @param ly 左下角Y坐标
     * @param imageData 图片二进制
     */
    public ImageBean(String imageWidth, String imageHeight, int pageNo, String lx, String ly, byte[] imageData) {
        this(imageWidth, imageHeight, pageNo, lx, ly);
        this.imageData = imageData;
        this.type = "2";
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param lx 左下角X坐标
     * @param ly 左下角Y坐标
     * @param imagePath 图片路径
     */
    public ImageBean(String imageWidth, String imageHeight, String lx, String ly, String imagePath) {
        // The path forms leave imageData null, so toString writes an empty ImageValue element and
        // only ImagePath carries the image.
        this(imageWidth, imageHeight, lx, ly);
        this.imagePath = imagePath;
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param pageNo 页码
     * @param lx 左下角X坐标
     * @param ly 左下角Y坐标
     * @param imagePath 图片路径
     */
    public ImageBean(String imageWidth, String imageHeight, int pageNo, String lx, String ly, String imagePath) {
        this(imageWidth, imageHeight, pageNo, lx, ly);
        this.imagePath = imagePath;
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param lx 左下角X坐标
     * @param ly 左下角Y坐标
     * @param imageData 图片二进制
     * @param templateIndex 模板位置
     */
    public ImageBean(String imageWidth, String imageHeight, String lx, String ly, byte[] imageData, int templateIndex) {
        // These forms take the same four leading Strings as the keyword constructors. A byte[] or
        // String in fifth position selects coordinate placement, and an int selects keyword
        // placement.
        this(imageWidth, imageHeight, lx, ly);
        this.imageData = imageData;
        this.templateIndex = templateIndex;
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param pageNo 页码
     * @param lx 左下角X坐标
     * @param ly 左下角Y坐标
     * @param imageData 图片二进制
     * @param templateIndex 模板位置
     */
    public ImageBean(String imageWidth, String imageHeight, int pageNo, String lx, String ly, byte[] imageData,
            int templateIndex) {
        this(imageWidth, imageHeight, pageNo, lx, ly);
        this.imageData = imageData;
        this.templateIndex = templateIndex;
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param lx 左下角X坐标
     * @param ly 左下角Y坐标
     * @param imagePath 图片路径
     * @param templateIndex 模板位置
     */
    public ImageBean(String imageWidth, String imageHeight, String lx, String ly, String imagePath, int templateIndex) {
        this(imageWidth, imageHeight, lx, ly);
        this.imagePath = imagePath;
        this.templateIndex = templateIndex;
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param pageNo 页码
     * @param lx 左下角X坐标
     * @param ly 左下角Y坐标
     * @param imagePath 图片路径
     * @param templateIndex 模板位置
     */
    public ImageBean(String imageWidth, String imageHeight, int pageNo, String lx, String ly, String imagePath,
            int templateIndex) {
        this(imageWidth, imageHeight, pageNo, lx, ly);
        this.imagePath = imagePath;
        this.templateIndex = templateIndex;
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param keyword 关键词
     * @param locationStyle 位置类型
     * @param offsetX X坐标偏移量
     * @param offsetY Y坐标偏移量
     */
    public ImageBean(String imageWidth, String imageHeight, String keyword, String locationStyle, int offsetX,
            int offsetY) {
        // With keyword placement, lx and ly stay null and toString writes them as the text "null".
        // pageNo is not assigned here and keeps the field default of 1.
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        this.keyword = keyword;
        this.locationStyle = locationStyle;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.type = "3";
        this.templateIndex = 0;

    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param keyword 关键词
     * @param locationStyle 位置类型
     * @param offsetX X坐标偏移量
     * @param offsetY Y坐标偏移量
     * @param imageData 图片二进制
     */
    public ImageBean(String imageWidth, String imageHeight, String keyword, String locationStyle, int offsetX,
            int offsetY, byte[] imageData) {
        this(imageWidth, imageHeight, keyword, locationStyle, offsetX, offsetY);
        this.imageData = imageData;
        this.templateIndex = 0;
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param keyword 关键词
     * @param locationStyle 位置类型
     * @param offsetX X坐标偏移量
     * @param offsetY Y坐标偏移量
     * @param imagePath 图片路径
     */
    public ImageBean(String imageWidth, String imageHeight, String keyword, String locationStyle, int offsetX,
            int offsetY, String imagePath) {
        // A bare null for imagePath is ambiguous with the byte[] form of the same arity and does
        // not compile without a cast.
        this(imageWidth, imageHeight, keyword, locationStyle, offsetX, offsetY);
        this.imagePath = imagePath;
        this.templateIndex = 0;
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param keyword 关键词
     * @param locationStyle 位置类型
     * @param offsetX X坐标偏移量
     * @param offsetY Y坐标偏移量
     * @param imageData 图片二进制
     * @param templateIndex 模板位置
     */
    public ImageBean(String imageWidth, String imageHeight, String keyword, String locationStyle, int offsetX,
            int offsetY, byte[] imageData, int templateIndex) {
        this(imageWidth, imageHeight, keyword, locationStyle, offsetX, offsetY);
        this.imageData = imageData;
        this.templateIndex = templateIndex;
    }

    /**
     * 构造方法
     * 
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param keyword 关键词
     * @param locationStyle 位置类型
     * @param offsetX X坐标偏移量
     * @param offsetY Y坐标偏移量
     * @param imagePath 图片路径
     * @param templateIndex 模板位置
     */
    public ImageBean(String imageWidth, String imageHeight, String keyword, String locationStyle, int offsetX,
            int offsetY, String imagePath, int templateIndex) {
        this(imageWidth, imageHeight, keyword, locationStyle, offsetX, offsetY);
        this.imagePath = imagePath;
        this.templateIndex = templateIndex;
    }

    /**
     * 获取图片宽度
     * 
     * @return 图片宽度
     */
    public String getImageWidth() {
        return imageWidth;
    }

    /**
     * 设置图片宽度
     * 
     * @param imageWidth 图片宽度
     */
    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * 获取图片高度
     * 
     * @return 图片高度
     */
    public String getImageHeight() {
        return imageHeight;
    }

    /**
     * 设置图片高度
     * 
     * @param imageHeight 图片高度
     */
    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * 获取左下角X坐标
     * 
     * @return 左下角X坐标
     */
    public String getLx() {
        return lx;
    }

    /**
     * 设置左下角X坐标
     * 
     * @param lx 左下角X坐标
     */
    public void setLx(String lx) {
        this.lx = lx;
    }

    /**
     * 获取左下角Y坐标
     * 
     * @return 左下角Y坐标
     */
    public String getLy() {
        return ly;
    }

    /**
     * 设置左下角Y坐标
     * 
     * @param ly 左下角Y坐标
     */
    public void setLy(String ly) {
        this.ly = ly;
    }

    /**
     * 获取图片二进制
     * 
     * @return 图片二进制
     */
    public byte[] getImageData() {
        return imageData;
    }

    /**
     * 设置图片二进制
     * 
     * @param imageData 图片二进制
     */
    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    /**
     * 获取Hash
     * 
     * @return Hash
     */
    public String getHash() {
        return hash;
    }

    /**
     * 设置Hash
     * 
     * @param hash Hash
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * 获取页码
     * 
     * @return 页码
     */
    public int getPageNo() {
        return pageNo;
    }

    /**
     * 设置页码
     * 
     * @param pageNo 页码
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * 获取定位类型
     * 
     * @return 定位信息类型
     */
    public String getType() {
        return type;
    }

    /**
     * 设置定位类型
     * 
     * @param type 定位信息类型
     */
    public void setType(String type) {
        // The constructors only ever set "2" or "3". Any other value is stored and written out
        // unchanged.
        this.type = type;
    }

    /**
     * 获取关键字
     * 
     * @return 关键字
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * 设置关键字
     * 
     * @param keyword 关键字
     */
    public void setKeyword(String keyword) {
        // This does not change type, so a bean built with a coordinate constructor stays type "2"
        // unless setType is also called.
        this.keyword = keyword;
    }

    /**
     * 获取文字定位方式
     * 
     * @return locationStyle 文字定位方式
     */
    public String getLocationStyle() {
        return locationStyle;
    }

    /**
     * 设置文字定位方式
     * 
     * @param locationStyle 文字定位方式
     */
    public void setLocationStyle(String locationStyle) {
        this.locationStyle = locationStyle;
    }

    /**
     * 获取X坐标偏移量
     * 
     * @return X坐标偏移量
     */
    public int getOffsetX() {
        return offsetX;
    }

    /**
     * 设置X坐标偏移量
     * 
     * @param offsetX X坐标偏移量
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * 获取Y坐标偏移量
     * 
     * @return Y坐标偏移量
     */
    public int getOffsetY() {
        return offsetY;
    }

    /**
     * 设置Y坐标偏移量
     * 
     * @param offsetY Y坐标偏移量
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * 获取模板位置
     * 
     * @return 图片信息模板位置
     */
    public int getTemplateIndex() {
        return templateIndex;
    }

    /**
     * 设置图片信息模板位置
     * 
     * @param templateIndex 图片信息模板位置
     */
    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    /**
     * 获取图片路径
     * 
     * @return 图片路径
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * 设置图片路径
     * 
     * @param imagePath 图片路径
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    
    /**
     * 获取图片序号
     * 
     * @return 图片序号
     */
	public String getSealImageCode() {
		return sealImageCode;
	}

    /**
     * 设置图片序号
     * 
     * @param sealImageCode 图片序号
     */
	public void setSealImageCode(String sealImageCode) {
		this.sealImageCode = sealImageCode;
	}

    /**
     * 图片信息的XML格式工具方法
     * 
     * @return 图片信息XML格式
     */
    @Override
    public String toString() {
        // Builds an XML fragment by plain concatenation. The element order is fixed, and every
        // element except SealImageCode is always present.
        StringBuilder imageBeanString = new StringBuilder("");
        imageBeanString.append("<Image>");
        String imageValue = "";
        // A null image gives an empty ImageValue instead of the text "null". Otherwise the raw
        // bytes are Base64 encoded at four characters per three bytes, so 3 bytes become 4
        // characters and 4 bytes become 8 with padding.
        if (imageData != null) {
            imageValue = Base64.toBase64String(imageData);
        }
        imageBeanString.append("<ImageValue>" + imageValue + "</ImageValue>");
        // SealImageCode is left out when null or empty, so its default "" produces no element.
        if(StringUtil.isNotEmpty(this.getSealImageCode())) {
    			imageBeanString.append("<SealImageCode>" + this.getSealImageCode() + "</SealImageCode>");
        }
    		// From here on, Strings are concatenated directly, so a null field appears as the
    		// literal text "null" inside its element.
    		imageBeanString.append("<ImagePath>" + this.getImagePath() + "</ImagePath>");
        imageBeanString.append("<PageNo>" + this.getPageNo() + "</PageNo>");
        imageBeanString.append("<LX>" + this.getLx() + "</LX>");
        imageBeanString.append("<LY>" + this.getLy() + "</LY>");
        imageBeanString.append("<Type>" + this.getType() + "</Type>");
        imageBeanString.append("<Keyword>" + this.getKeyword() + "</Keyword>");
        imageBeanString.append("<LocationStyle>" + this.getLocationStyle() + "</LocationStyle>");
        // Offsets and templateIndex are primitives and always print a number, which is 0 when
        // unset.
        imageBeanString.append("<OffsetX>" + this.getOffsetX() + "</OffsetX>");
        imageBeanString.append("<OffsetY>" + this.getOffsetY() + "</OffsetY>");
        imageBeanString.append("<ImageWidth>" + this.getImageWidth() + "</ImageWidth>");
        imageBeanString.append("<ImageHeight>" + this.getImageHeight() + "</ImageHeight>");
        imageBeanString.append("<TemplateIndex>" + this.getTemplateIndex() + "</TemplateIndex>");
        imageBeanString.append("</Image>");
        return imageBeanString.toString();
    }

}
