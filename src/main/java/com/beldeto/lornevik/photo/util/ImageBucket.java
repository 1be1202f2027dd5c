package com.beldeto.lornevik.photo.util;

import java.util.List;

/** 
 * 封装分组图片信息 
 *  
 */  
public class ImageBucket
{
	/** 图片数量 */
    public int count = 0;
    /** 分组名称 */
    public String bucketName;  
     /** ImageItem集合 */
    public List<ImageItem> imageList;  
}
