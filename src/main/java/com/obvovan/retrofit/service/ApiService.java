/*
 * Declares the Retrofit endpoints for feeds, likes, follows, categories, messages, comments,
 * locations, uploads, collections and note detail. Every method is a POST returning an Observable
 * of ResponseWrapper around a response model. The @Field or @Part string, not the Java parameter
 * name, is what the server receives. startup and getHomeCategoryMetadata take no arguments and
 * leave @FormUrlEncoded off, since a form-encoded method needs at least one @Field. Paged calls
 * send a pcursor string with a count, but the argument order differs from method to method.
 */
package com.obvovan.retrofit.service;

import com.obvovan.doutian.model.response.AddCommentResponse;
import com.obvovan.doutian.model.response.BaseResponse;
import com.obvovan.doutian.model.response.CategoryListResponse;
import com.obvovan.doutian.model.response.CategoryStartListResponse;
import com.obvovan.doutian.model.response.CollectDetailResponse;
import com.obvovan.doutian.model.response.CollectListResponse;
import com.obvovan.doutian.model.response.CommentResponse;
import com.obvovan.doutian.model.response.CreateCollectFolderResponse;
import com.obvovan.doutian.model.response.MessageCountResponse;
import com.obvovan.doutian.model.response.MessageListResponse;
import com.obvovan.doutian.model.response.NoteDetailResponse;
import com.obvovan.doutian.model.response.NoteListResponse;
import com.obvovan.doutian.model.response.TagNoteListResponse;
import com.obvovan.doutian.model.response.TextTagHotResponse;
import com.obvovan.doutian.model.response.TextTagSearchResponse;
import com.obvovan.doutian.model.response.UserInfoResponse;
import com.obvovan.doutian.model.response.UserListResponse;
import com.obvovan.doutian.publish.LocationResponse;
import com.obvovan.model.response.ActionResponse;
import com.obvovan.model.response.HeadImageUploadKeyResponse;
import com.obvovan.model.response.HomeCategoryMetadataResponse;
import com.obvovan.model.response.StartupResponse;
import com.obvovan.model.response.UpdateResponse;
import com.obvovan.model.response.UploadTokenResponse;
import com.velbeno.retrofit.model.ResponseWrapper;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Several methods take runs of String ids (like, collect, addComment, getCollectNoteList), where a
 * swapped argument still compiles. batchLikeSeries and batchLikeAuthors send all ids in one string
 * field, so the caller must pack them into it. In batchLikeAuthors the value named series goes out
 * as userIds. createCollect sends its first argument as folderTitle and its second as folderDesc.
 * uploadFile and imageUpload pair a named string part with a MultipartBody.Part, whose part name
 * is set when the caller builds it.
 */
public interface ApiService {

    //获取信息流的api
    @FormUrlEncoded
    @POST("tag/note/list")
    Observable<ResponseWrapper<TagNoteListResponse>> getTagNotelist(
            @Field("tagId") String tagId,
            @Field("pcursor") String pcursor,
            @Field("count") int count,
            @Field("type") int type);

    //给笔记点赞或点踩
    @FormUrlEncoded
    @POST("like/act")
    Observable<ResponseWrapper<ActionResponse>> like(
            @Field("userId") String userId,
            @Field("noteId") String noteId,
            @Field("ownerId") String ownerId,
            @Field("like") int like,
            @Field("dislike") int dislike);

    //文字标签搜索
    @FormUrlEncoded
    @POST("tag/search")
    Observable<ResponseWrapper<TextTagSearchResponse>> searchTextTag(
            @Field("name") String text);

    //获取关注列表
    @FormUrlEncoded
    @POST("relation/fol")
    Observable<ResponseWrapper<UserListResponse>> getFollowList(
            @Field("count") int count,
            @Field("pcursor") String pcursor,
            @Field("toUserId") String toUserId,
            @Field("ftype") int ftype);

    //关注用户
    @FormUrlEncoded
    @POST("relation/follow")
    Observable<ResponseWrapper<ActionResponse>> follow(
            @Field("toUserId") String toUserId);

    //取消关注
    @FormUrlEncoded
    @POST("relation/unFollow")
    Observable<ResponseWrapper<ActionResponse>> unFollow(
            @Field("toUserId") String toUserId);

    //启动
    @POST("cv/system/startUp")
    Observable<ResponseWrapper<StartupResponse>> startup();

    //获取分类列表
    @FormUrlEncoded
    @POST("category/list")
    Observable<ResponseWrapper<CategoryListResponse>> getCategoryList(
            @Field("deviceId") String deviceId);

    //获取启动分类列表
    @FormUrlEncoded
    @POST("category/start/list")
    Observable<ResponseWrapper<CategoryStartListResponse>> getCategoryStartList(
            @Field("deviceId") String deviceId);

    //获取文字标签推荐
    @FormUrlEncoded
    @POST("tag/hot/search")
    Observable<ResponseWrapper<TextTagHotResponse>> getHotTextTag(
            @Field("lat") double lat,
            @Field("lon") double lon);

    //获取关注流
    @FormUrlEncoded
    @POST("feed/myFollow")
    Observable<ResponseWrapper<NoteListResponse>> getFollowNoteList(
            @Field("pcursor") String pcursor,
            @Field("count") int count);

    //获取消息数
    @FormUrlEncoded
    @POST("notify/count")
    Observable<ResponseWrapper<MessageCountResponse>> getMessageCount(
            @Field("count") int count);

    //获取消息列表
    @FormUrlEncoded
    @POST("notify/list")
    Observable<ResponseWrapper<MessageListResponse>> getMessageList(
            @Field("count") int count,
            @Field("pcursor") String pcursor);

    //按频道获取热门笔记列表
    @FormUrlEncoded
    @POST("feed/hot")
    Observable<ResponseWrapper<NoteListResponse>> getHotNoteList(
            @Field("channel") String channel,
            @Field("pcursor") String pcursor,
            @Field("count") int count);

    //获取用户信息
    @FormUrlEncoded
    @POST("user/profile/info")
    Observable<ResponseWrapper<UserInfoResponse>> getUserInfo(
            @Field("userId") long userId);

    //上传文件
    @Multipart
    @POST("cv/upload/file")
    Observable<ResponseWrapper<ActionResponse>> uploadFile(
            @Part("uploadToken") String uploadToken,
            @Part MultipartBody.Part file);

    //获取上传认证token
    @FormUrlEncoded
    @POST("cv/upload/getToken")
    Observable<ResponseWrapper<UploadTokenResponse>> getUploadToken(
            @Field("fileExtend") String fileExtend);

    //批量关注系列集合
    @FormUrlEncoded
    @POST("cv/series/like/batch")
    Observable<ResponseWrapper<ActionResponse>> batchLikeSeries(
            @Field("seriesIds") String series);

    //批量关注作者
    @FormUrlEncoded
    @POST("cv/user/like/batch")
    Observable<ResponseWrapper<ActionResponse>> batchLikeAuthors(
            @Field("userIds") String series);

    //变更单个作者关注状态
    @FormUrlEncoded
    @POST("cv/user/like")
    Observable<ResponseWrapper<ActionResponse>> changeAuthorLikeStatus(
            @Field("userId") String authorId,
            @Field("cancel") int cancel);

    //变更单个作者关注状态未登陆状态下
    @FormUrlEncoded
    @POST("cv/user/like/unLogin")
    Observable<ResponseWrapper<ActionResponse>> unLoginLikeAuthor(
            @Field("userId") String authorId,
            @Field("cancel") int cancel);

    //获取首页作者分类
    @POST("cv/category/metadata")
    Observable<ResponseWrapper<HomeCategoryMetadataResponse>> getHomeCategoryMetadata();

    //检测版本更新
    @FormUrlEncoded
    @POST("cv/checkupdate")
    Observable<ResponseWrapper<UpdateResponse>> checkUpdate(
            @Field("app") int app,
            @Field("mark") String mark,
            @Field("data") String data,
            @Field("sdk") String sdk);

    //获取某个人的笔记列表
    @FormUrlEncoded
    @POST("user/profile/note/list")
    Observable<ResponseWrapper<NoteListResponse>> getUserNoteList(
            @Field("userId") String userId,
            @Field("pcursor") String pcursor,
            @Field("count") int count);

    //评论发布
    @FormUrlEncoded
    @POST("comment/add")
    Observable<ResponseWrapper<AddCommentResponse>> addComment(
            @Field("noteId") String noteId,
            @Field("userId") String userId,
            @Field("content") String content,
            @Field("replyToCommentId") String replyToCommentId,
            @Field("replyTo") String replyTo,
            @Field("attitude") int attitude);

    //批量获取评论
    @FormUrlEncoded
    @POST("comment/list")
    Observable<ResponseWrapper<CommentResponse>> commentList(
            @Field("noteId") String noteId,
            @Field("count") int count,
            @Field("pcursor") String pcursor);

    //批量获取二级评论
    @FormUrlEncoded
    @POST("comment/sublist")
    Observable<ResponseWrapper<CommentResponse>> commentSubList(
            @Field("noteId") String noteId,
            @Field("rootCommentId") String rootCommentId,
            @Field("pcursor") String pcursor,
            @Field("count") int count);

    //获取附近地点
    @FormUrlEncoded
    @POST("location/nearby")
    Observable<ResponseWrapper<LocationResponse>> nearBy(
            @Field("pcursor") String pcursor,
            @Field("count") int count);

    //按关键字搜索地点
    @FormUrlEncoded
    @POST("location/search")
    Observable<ResponseWrapper<LocationResponse>> searchLocation(
            @Field("keyword") String keyword,
            @Field("pcursor") String pcursor,
            @Field("count") int count);

    //获取头像上传key
    @FormUrlEncoded
    @POST("user/headImage/upload/key")
    Observable<ResponseWrapper<HeadImageUploadKeyResponse>> getHeadImageUploadKey(
        @Field("fileExtend") String fileExtend);

    //上传头像
    @Multipart
    @POST("user/headImage/upload")
    Observable<ResponseWrapper<ActionResponse>> imageUpload(
        @Part("key") String key,
        @Part MultipartBody.Part image);

    //删除笔记
    @FormUrlEncoded
    @POST("note/delete")
    Observable<ResponseWrapper<BaseResponse>> deleteNote(
        @Field("noteId") String noteId);

    //创建收藏夹
    @FormUrlEncoded
    @POST("folder/create")
    Observable<ResponseWrapper<ActionResponse>> collectCreate(
        @Field("folderTitle") String folderTitle);

    //保存分类
    @FormUrlEncoded
    @POST("category/save")
    Observable<ResponseWrapper<ActionResponse>> saveCategory(
        @Field("deviceId") String deviceId,
        @Field("gender") String gender,
        @Field("categoryList") String categoryList);

    //删除评论
    @FormUrlEncoded
    @POST("comment/delete")
    Observable<ResponseWrapper<ActionResponse>> deleteComment(
        @Field("noteId") String noteId,
        @Field("commentId") String commentId);

    //删除消息
    @FormUrlEncoded
    @POST("notify/delete")
    Observable<ResponseWrapper<BaseResponse>> deleteMessage(
        @Field("msgId") String msgId);

    // 收藏
    @FormUrlEncoded
    @POST("collect/act")
    Observable<ResponseWrapper<ActionResponse>> collect(
            @Field("noteId") String noteId,
            @Field("ownerId") String ownerId,
            @Field("collectFolderId") String collectFolderId,
            @Field("collectStatus") int collectStatus);

    // 修改收藏夹
    @FormUrlEncoded
    @POST("collect/folder/update")
    Observable<ResponseWrapper<ActionResponse>> updateCollect(
        @Field("ownerId") String ownerId,
        @Field("collectFolderId") String collectFolderId,
        @Field("folderTitle") String folderTitle,
        @Field("folderDesc") String folderDesc,
        @Field("viewRange") int viewRange);

    // 获取收藏夹详情
    @FormUrlEncoded
    @POST("collect/folder/detail")
    Observable<ResponseWrapper<CollectDetailResponse>> getCollectDetail(
        @Field("ownerId") String ownerId,
        @Field("collectFolderId") String collectFolderId);

    // 获取收藏笔记列表
    @FormUrlEncoded
    @POST("collect/folder/note/list")
    Observable<ResponseWrapper<NoteListResponse>> getCollectNoteList(
        @Field("ownerId") String ownerId,
        @Field("collectFolderId") String collectFolderId,
        @Field("pcursor") String pcursor,
        @Field("count") int count);

    // 收藏列表
    @FormUrlEncoded
    @POST("collect/folder/list")
    Observable<ResponseWrapper<CollectListResponse>> collectList(
        @Field("ownerId") String ownerId,
        @Field("count") int count,
        @Field("pcursor") String pcursor);

    // 新建收藏夹
    @FormUrlEncoded
    @POST("collect/folder/create")
    Observable<ResponseWrapper<CreateCollectFolderResponse>> createCollect(
        @Field("folderTitle") String ownerId,
        @Field("folderDesc") String collectFolderId,
        @Field("viewRange") int viewRange);

    /**
     * Fetches one note by noteId, sending userId alongside it. Unlike the list calls it takes no
     * pcursor or count.
     */
    @FormUrlEncoded
    @POST("note/detail")
    Observable<ResponseWrapper<NoteDetailResponse>> getNoteDetail(
            @Field("userId") String userId,
            @Field("noteId") String noteId);
}
