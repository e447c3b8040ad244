/*
 * Keeps a module's navigation pages in two singly linked orderings: a released chain through next
 * and a delta chain through deltaNext, walked backwards with getPrev and getDeltaPrev. The editing
 * methods rewire only deltaNext, flushing between steps, and the reader methods walk either chain
 * into lists. saveDeltaNavigationChanges copies the delta chain onto the released one and
 * renumbers it, while saveSyncDeltaWithReleased copies the released chain back over the delta one.
 */
package com.dratelix.ko.wbt.services.dao;

import com.dratelix.ko.fmtnmlib.service.dao.GenericHibernateDAOImpl;
import com.dratelix.ko.wbt.domain.ContentBase;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.types.ModuleNumbering;
import com.dratelix.ko.wbt.services.search.navigation.DeletableUponReleaseQueryFactory;
import com.dratelix.ko.wbt.services.search.navigation.StartingNavigationQueryFactory;
import com.dratelix.ko.wbt.services.util.ChainListComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class NavigationDAO extends GenericHibernateDAOImpl implements INavigationDAO {

	/**
	 * Splices nav after current, so C->X becomes C->nav->X. current is flushed pointing at nav
	 * before nav takes X, so current lets go of X before nav links to it.
	 */
	public Navigation insertNavigationNext(Navigation current, Navigation nav) {		
		Navigation next = current.getDeltaNext();
		
		current.setDeltaNext(nav);
		getSession().saveOrUpdate(current);
		getSession().flush();
		
		nav.setDeltaNext(next);
		getSession().saveOrUpdate(nav);
		getSession().flush();
		
		return nav;
	}
	
	/**
	 * Splices nav before current in the delta chain, so A->B becomes A->nav->B. Current is saved
	 * without changes.
	 */
	public Navigation insertNavigationPrev(Navigation current, Navigation nav) {		
		Navigation prev = current.getDeltaPrev();
		
		// With current at the head there is no predecessor to re-point, and nav becomes the head
		// by linking to current.
		if (prev != null) prev.setDeltaNext(nav);
		getSession().saveOrUpdate(current);
		getSession().flush();
		
		nav.setDeltaNext(current);
		getSession().saveOrUpdate(nav);
		getSession().flush();
		
		return nav;
	}

	public List<Navigation> getMainNavigationChain(Module module, boolean delta, boolean includeDeleted) {
		// If no head is found, delta mode retries the lookup with the third flag set to true; with
		// no head at all the result is an empty list.
		Navigation first = findUnique(new StartingNavigationQueryFactory(module, true, false, includeDeleted));
		if (first == null && delta) first = findUnique(new StartingNavigationQueryFactory(module, true, true, includeDeleted));
		if (first != null) {
			getSession().createCriteria(Navigation.class)
					.add(Restrictions.eq("module", module))
					.add(Restrictions.eq("mainNavigation", true))
					.addOrder(Order.asc("name").ignoreCase())
					.list();
			return walkChainAndPopulateList(first, delta, includeDeleted, null);
		} else return new ArrayList<Navigation>();
	}

	public List<List<Navigation>> getLinkNavigationChains(Module module, boolean delta, boolean includeDeleted) {
		// alreadyLinked collects the id of every page each walk places, deleted pages included.
		List<Navigation> starting = find(new StartingNavigationQueryFactory(module, false, false, includeDeleted));
		getSession()
				.createCriteria(Navigation.class)
				.add(Restrictions.eq("module", module))
				.add(Restrictions.eq("mainNavigation", false))
				.addOrder(Order.asc("name").ignoreCase())
				.list();

		List<List<Navigation>> chainList = new ArrayList<List<Navigation>>();
		List<Long> alreadyLinked = new ArrayList<Long>();
		for(Navigation current : starting)	{
			chainList.add(walkChainAndPopulateList(current, delta, includeDeleted, alreadyLinked));
		}
		
		if (delta) {		
			// Delta mode also walks the heads returned by a second lookup that receives
			// alreadyLinked, adding one chain per head.
			List<Navigation> deltaStarting = find(new StartingNavigationQueryFactory(module, false, true, includeDeleted, alreadyLinked));
			for (Navigation current : deltaStarting) {
				chainList.add(walkChainAndPopulateList(current, delta, includeDeleted, alreadyLinked));
			}		
		}
		
		//sort the list of chains
		Collections.sort(chainList, new ChainListComparator());
		
		return chainList;
	}
		
	/**
	 * Outside delta mode it follows next from start. In delta mode it rewinds to the delta head
	 * and follows deltaNext; when includeDeleted is set, after each page it adds the deleted pages
	 * that follow it on the released chain. Example: released A->B->C with B deleted and delta
	 * A->C gives A, then B through A.next, and the loop stops at live C; A.deltaNext then gives C,
	 * so the result is [A, B, C].
	 */
	private List<Navigation> walkChainAndPopulateList(Navigation start, boolean delta, boolean includeDeleted, List<Long> alreadyLinked) {
		List<Navigation> chain = new ArrayList<Navigation>();
		Navigation current = start;
		//if in delta mode, skip leading deleted nodes, then walk chain backwards to reach root
		if (delta) {
			while (current != null && current.isDeleted()) {
				chain.add(current);
				current = current.getNext();
			}		
				
			// Rewinding through deltaPrev makes the list start at the delta head even when start
			// lies partway along the chain.
			while (current != null && current.getDeltaPrev() != null) {
				current = current.getDeltaPrev();			
			}
		}
		
		while (current != null) {
			chain.add(current);
			
			//if we are in delta mode, optionally add all deleted releases after the current node
			if (delta) {
				Navigation deletedContent = current.getNext();
				while (includeDeleted && deletedContent != null && deletedContent.isDeleted()) {
					chain.add(deletedContent);
					deletedContent = deletedContent.getNext();
				}
				current = current.getDeltaNext();
			} else {
				current = current.getNext();
			}
		}	
		
		//update the list of Navigation's that already appear in a chain
		if (alreadyLinked != null) {		
			for (Navigation nav : chain) {
				alreadyLinked.add(nav.getId());
			}
		}
		
		return chain;
	}
	
	/**
	 * P->C->D->N becomes P->D->C->N; nothing happens for a null current or for the tail.
	 */
	public void swapWithNext(Navigation current) {
		if (current != null && current.getDeltaNext() != null) {
			//update the ordering chain to swap with the next Navigation item
			Navigation destination = current.getDeltaNext();
			Navigation destinationNext = destination.getDeltaNext();
			Navigation currentPrev = current.getDeltaPrev();

			//break the current chain relationships
			if (currentPrev != null) {currentPrev.setDeltaNext(null);}
			current.setDeltaNext(null);
			destination.setDeltaNext(null);
			// All links are cleared and flushed before any is rewritten, and each later flush adds
			// one link, so no flushed state has two pages pointing at one successor.
			getSession().flush(); 

			//repair the delta chain
			if (currentPrev != null) {
				currentPrev.setDeltaNext(destination);
				getSession().flush();
			}
			current.setDeltaNext(destinationNext);
			getSession().flush();
			destination.setDeltaNext(current);
			getSession().flush();
		}
	}
	
	/**
	 * Exchanges two positions in the delta chain, so P1->C->N1 and P2->D->N2 become P1->D->N1 and
	 * P2->C->N2. Null or identical arguments do nothing.
	 */
	public void swap(Navigation current, Navigation destination) {
		if (current != null && destination != null && current != destination) {
			// backup these links
			Navigation destNext = destination.getDeltaNext();
			Navigation destPrev = destination.getDeltaPrev();
			Navigation currNext = current.getDeltaNext();
			Navigation currPrev = current.getDeltaPrev();

			//break the current chain relationships
			if (destPrev != null) {destPrev.setDeltaNext(null);}
			if (currPrev != null) {currPrev.setDeltaNext(null);}
			current.setDeltaNext(null);
			destination.setDeltaNext(null);

			// handle adjacent nodes
			if (currPrev != null && destNext != null && destination == currPrev && current == destNext) {
				current.setDeltaNext(destination);
				getSession().flush();
			} else if (destPrev != null && currNext != null && current == destPrev && destination == currNext) {
				destination.setDeltaNext(current);
				getSession().flush();
			}
			
			// Each guarded write is skipped when the saved neighbour is the other page, which is
			// already linked above. A null neighbour is still written, so a page moved to the tail
			// ends with no successor.
			if (destNext == null || current != destNext) {
				current.setDeltaNext(destNext);
				getSession().flush();
			}
			
			if (destPrev == null || current != destPrev) {
				if (destPrev != null) {destPrev.setDeltaNext(current);}
				getSession().flush();
			}
			
			if (currPrev == null || destination != currPrev) {
				if (currPrev != null) {currPrev.setDeltaNext(destination);}
				getSession().flush();
			}
			
			if (currNext == null || destination != currNext) {
				destination.setDeltaNext(currNext);
				getSession().flush();
			}
			
			if (currPrev == null || destination != currPrev) {
				if (currPrev != null) {currPrev.setDeltaNext(destination);}
				getSession().flush();
			}
		}
	}
	
	/**
	 * Removes the pages the deletable-upon-release query returns, rebuilds next from deltaNext,
	 * promotes delta content to released content and recomputes numbering.
	 */
	public void saveDeltaNavigationChanges(Module module) {
		// The delta head is read before any deletion; once next mirrors deltaNext, it starts the
		// numbering walk.
		Navigation startingNavigation = findUnique(new StartingNavigationQueryFactory(module, true, true, false));
		
		//remove any deleted links from the chain and their content items as well
		List<Navigation> deleteableNodes = find(new DeletableUponReleaseQueryFactory(module));
		for (Navigation deleteNav : deleteableNodes) {
			removeReleasedNavigationFromChain(deleteNav);
					
			// The content is read before the page is deleted, then deleted as well unless the page
			// is a test.
			ContentBase activeContent = deleteNav.getNullSafeContent().getValue();			
			delete(deleteNav);
			if (!deleteNav.isTest() && activeContent != null) delete(activeContent);
		}		
		getSession().flush();
	
		//break all released links in the module before rebuilding them from the delta chain
		Set<Navigation> allPages = new HashSet<Navigation>(module.getLinkPages());
		allPages.addAll(module.getMainPages());
		
		// All released links are cleared and flushed before any is rebuilt from deltaNext.
		for (Navigation nav : allPages) {
			nav.setNext(null);
			nav.setNavIndex(null);
			nav.setNavIndexOutOf(null);
		}
		getSession().flush();
		
		//for all navigation items in module make sure we are
		//using the correct value for content
		for (Navigation nav : allPages) {
			nav.setNext(nav.getDeltaNext());
			nav.setDeleted(false);
			nav.setPending(false);
			nav.setMoved(false);
			// A released value replaced by a delta value with a different id is detached and
			// deleted. Test pages skip the delete but still have their value replaced below.
			if (nav.getNullSafeContent().getValue() != null && 
				nav.getNullSafeContent().getDeltaValue() != null && 
				!nav.getNullSafeContent().getValue().getId().equals(nav.getNullSafeContent().getDeltaValue().getId()) &&
				!nav.isTest()) {
				ContentBase deleteBase = nav.getNullSafeContent().getValue();
				nav.getNullSafeContent().setValue(null);
				delete(deleteBase);
				getSession().flush();
			}
			if (nav.getNullSafeContent().getDeltaValue() != null) {
				nav.getNullSafeContent().setValue(nav.getNullSafeContent().getDeltaValue());
				nav.getNullSafeContent().setDeltaValue(null);
				getSession().flush();
			}
		}
		getSession().flush();
	
		// Numbers each section along the released chain from 1 and gives each numbered page the
		// section size as navIndexOutOf. Example with RestartAtTests and A->B->T->C, where T is a
		// test: A=1 and B=2, both out of 2; T is the boundary and stays unnumbered; C=1, out of 1
		// at the chain end.
		if (module.getNumbering() != ModuleNumbering.None ) {
		//recalc numbering by walking chain and setting the navindex fields appropriately
			int i = 0;
			boolean restart = false;
			for (Navigation nav = startingNavigation; nav != null; nav = nav.getNext()) {
				nav.setNavIndex(null);
				nav.setNavIndexOutOf(null);
				if (!restart) {
					i++;
					nav.setNavIndex(i);
				}			
				restart = restartNumbering(nav.getNext(), module.getNumbering());
				if (restart) {
					Integer outof = i;
					i=0;
					//look backwards to set the outof for the section we just finished
					Navigation backNav = nav;
					// The backward walk stops at the previous boundary page or just past the chain
					// head, where getPrev is null.
					while (!restartNumbering(backNav, module.getNumbering())) {
						backNav.setNavIndexOutOf(outof);
						backNav = backNav.getPrev();
					}				
				}
			}			
		}
	}
	
	/**
	 * A null page counts as a boundary; numbering values other than the two listed restart only at
	 * the chain ends.
	 */
	private boolean restartNumbering(Navigation nav, ModuleNumbering numbering) {
		if (nav == null) return true;
		switch (numbering) {
		case RestartAtBookmarks:
			if (nav.isBookmarkable()) return true; else return false;
		case RestartAtTests:
			if (nav.isTest()) return true; else return false;
		}
		return false;
	}
	
	/**
	 * Joins the delta predecessor to the successor. nav's own link is cleared and flushed first,
	 * and its next link is left untouched.
	 */
	public void removeDeltaNavigationFromChain(Navigation nav) {
		Navigation previous = nav.getDeltaPrev();
		Navigation next = nav.getDeltaNext();
		
		nav.setDeltaNext(null);
		nav.setMoved(false);
		getSession().flush();
		if (previous != null) previous.setDeltaNext(next);
		getSession().flush();
	}
	
	/**
	 * Does the same unlinking on the released chain and also clears deltaNext, so the page leaves
	 * both chains.
	 */
	public void removeReleasedNavigationFromChain(Navigation nav) {
		Navigation previous = nav.getPrev();
		Navigation next = nav.getNext();
		
		nav.setDeltaNext(null);
		nav.setNext(null);
		nav.setMoved(false);
		getSession().flush();
		if (previous != null) previous.setNext(next);
		getSession().flush();
	}
	
	/**
	 * Discards delta edits: delta links are cleared, flushed and rebuilt from next, the flags are
	 * reset, and delta content values are deleted.
	 */
	public void saveSyncDeltaWithReleased(Module module) {
		//break all delta links in the module before rebuilding them from the released chain
		Set<Navigation> allPages = new HashSet<Navigation>(module.getLinkPages());
		allPages.addAll(module.getMainPages());
		
		for (Navigation nav : allPages) {
			nav.setDeltaNext(null);
		}
		getSession().flush();
		
		for (Navigation nav : allPages) {
			nav.setDeltaNext(nav.getNext());
			nav.setDeleted(false);
			nav.setPending(false);
			nav.setMoved(false);
			if (nav.getNullSafeContent().getDeltaValue() != null) {
				delete(nav.getNullSafeContent().getDeltaValue());
				nav.getNullSafeContent().setDeltaValue(null);
			}
		}
		getSession().flush();
	}
}
