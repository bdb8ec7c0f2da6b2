package com.caltadex.fogmap.backend;

import com.caltadex.fogmap.location.ApproximateLocation;

import java.util.List;

/**
 * 探索的地方的提供接口， 对已经探索的地方进行操作
 */

public interface ExploredProvider {
  /** 查询所有的visited地方 */
  List<ApproximateLocation> selectAll();

  /** 查询visited地方的子集 */
  List<ApproximateLocation> selectVisited(String uid, ApproximateLocation a1, ApproximateLocation a2);

  /** 插入数据 */
  long insert(ApproximateLocation loc);

  /** 删除所有的数据 */
  void deleteAll();

  /** 释放数据 */
  void destroy();
}
